package unnamed

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val events = ArrayList<String>()
    private lateinit var activity: Activity

    /** Records outcomes under the names the home screen overrides. */
    private val listener = object : AdListenerBase() {
        override fun onAdDismissed() { events.add("dismissed") }
        override fun onAdFailed(error: String?) { events.add("failed") }
        override fun onAdSkipped(message: String?) { events.add("skipped") }
    }

    @Before
    fun setUp() {
        val unit = UnitId("unit", true)
        PlaybackSettings.apply(AudiencesConfig(audience = "AdMob", interval = 3, isEnabled = true,
            networks = Networks(admob = Admob(banner = unit, nativeAd = unit, interstitial = unit, rewarded = unit)))) {}
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun manager(): AdManager {
        val manager = AdManager.create(activity, initializeAllAds = true) { events.add("ready") }
        shadowOf(Looper.getMainLooper()).idle()
        return manager
    }

    @Test
    fun interstitialIsTriedOnlyEveryThirdActionAndEveryActionCallsBack() {
        val manager = manager()
        repeat(4) {
            manager.showInterstitial(activity, listener = listener)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The third action reaches the network, which has no fill; the counter starts again.
        assertEquals(listOf("ready", "skipped", "skipped", "failed", "skipped"), events)
        assertEquals(2, AdCountPrefs.create(activity).interval)
    }

    @Test
    fun rewardedCallsBackWhenBothFormatsWerePreloaded() {
        manager().showRewarded(activity, object : RewardedAdListener() {
            override fun onAdFailed(error: String?) { events.add("failed") }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ready", "failed"), events)
    }
}
