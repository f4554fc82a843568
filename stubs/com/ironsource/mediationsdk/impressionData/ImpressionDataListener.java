// Stand-in for ironSource's ImpressionDataListener (SDK not served).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
