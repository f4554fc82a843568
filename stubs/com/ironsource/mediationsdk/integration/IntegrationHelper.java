// Stand-in for ironSource's IntegrationHelper (SDK not served): logs that no mediation adapter is present.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in: no mediation adapters are integrated");
    }
}
