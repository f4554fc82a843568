// Stand-in for AppLovin's AppLovinSdkConfiguration (SDK not served): handed to the init callback.
package com.applovin.sdk;

/**
 * Carries no settings, unlike the SDK's configuration.
 */
public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
