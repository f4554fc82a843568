/*
 * Applies Audience Network test settings and starts its initialization, handing completion to a
 * plain callback.
 */
package unnamed

import android.content.Context
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds

/** Starts the Audience Network SDK and calls done once its initialization has finished. */
object AdInitializer {
    fun initialize(context: Context, isTestMode: Boolean, testDeviceId: String?, done: () -> Unit) {
        AdSettings.setTestMode(isTestMode)
        if (testDeviceId != null) AdSettings.addTestDevice(testDeviceId)
        // The listener's init result is ignored, so done runs whether initialization succeeded or
        // not.
        AudienceNetworkAds.buildInitSettings(context).withInitListener { done() }.initialize()
    }
}
