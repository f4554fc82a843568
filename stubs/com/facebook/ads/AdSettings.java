// Stand-in for Facebook Audience Network's AdSettings (SDK not served): keeps the test settings.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();
    private static boolean testMode;
    private static String[] dataProcessingOptions = new String[0];

    /**
     * These setters only store their values and nothing reads them, unlike the SDK, which applies
     * them to its requests.
     */
    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
