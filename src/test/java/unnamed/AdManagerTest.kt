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
import standin.ContentsServer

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
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The config comes from the stand-in server: admob, interstitial every 3 actions.
        val server = ContentsServer.start(ContentsServer.DEFAULT_ROOT)
        var fetched = false
        AdManager.fetchConfig(activity, AppGithubAuth(server.url(), "token", "owner", "repo", "android/audiences")) { _, _ ->
            fetched = true
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (!fetched && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        server.stop()
        assertEquals(3, AdConfig.interstitialInterval)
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
