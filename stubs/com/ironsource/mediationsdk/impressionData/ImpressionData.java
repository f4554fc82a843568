// Stand-in for ironSource's ImpressionData (SDK not served); no ad is shown, so none is ever reported.
package com.ironsource.mediationsdk.impressionData;

/**
 * Empty, unlike ironSource's ImpressionData, which carries revenue and network details.
 */
public class ImpressionData {
}
