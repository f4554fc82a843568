/*
 * Robolectric tests for AdManager's interstitial counter and rewarded fallback, for house native
 * ads and for AppOpenManager, with content served by a local ContentsServer. setUp starts that
 * server, points AppConfig at it through a system property and waits for AdManager.fetchConfig to
 * call back, so each test begins with AdConfig.interstitialInterval at 3. tearDown stops the
 * server. Outcomes are collected in call order as strings in events, and each test compares them
 * as a whole list, which checks both their order and their count. await() polls in real time while
 * running the main looper, because results arrive asynchronously.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.adsmanager.AppOpenManager
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.PrefsHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obriria.inapp.view.InAppNativeAdView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ContentsServer

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * The fetch in setUp adds nothing here, so each test sees only its own events.
     */
    private val events = ArrayList<String>()
    private lateinit var activity: Activity
    private lateinit var server: ContentsServer

    /** Records outcomes under the names the home screen overrides. */
    private val listener = object : AdListenerBase() {
        override fun onAdDismissed() { events.add("dismissed") }
        override fun onAdFailed(error: String?) { events.add("failed") }
        override fun onAdSkipped(message: String?) { events.add("skipped") }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrefsHelper.initialize(activity.applicationContext)
        // The config comes from the stand-in server: admob, interstitial every 3 actions.
        server = ContentsServer.start(ContentsServer.DEFAULT_ROOT)
        // Set before fetchConfig, which receives the same url in its auth object.
        System.setProperty(AppConfig.SERVER_PROPERTY, server.url())
        var fetched = false
        AdManager.fetchConfig(activity, AppGithubAuth(server.url(), "token", "owner", "repo", "android/audiences")) { _, _ ->
            fetched = true
        }
        await { fetched }
        // Confirms the served config was applied before any test body runs.
        assertEquals(3, AdConfig.interstitialInterval)
    }

    @After
    fun tearDown() = server.stop()

    private fun await(done: () -> Boolean) {
        // Waits up to ten seconds, sleeping 20 ms before each idle. It does not assert, so a
        // timeout shows up in the caller's next assertion.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun manager(): AdManager {
        // initializeAllAds preloads every format, and the callback's "ready" is why each event
        // list starts with it.
        val manager = AdManager.create(activity, initializeAllAds = true) { events.add("ready") }
        shadowOf(Looper.getMainLooper()).idle()
        return manager
    }

    @Test
    fun interstitialIsTriedOnlyEveryThirdActionAndEveryActionCallsBack() {
        val manager = manager()
        repeat(4) {
            // Each call must end in exactly one listener callback.
            manager.showInterstitial(activity, listener = listener)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The third action reaches the network, which has no fill; the counter starts again.
        assertEquals(listOf("ready", "skipped", "skipped", "failed", "skipped"), events)
        // AdCountPrefs stores the counter, which reads 2 after the fourth action.
        assertEquals(2, AdCountPrefs.create(activity).interval)
    }

    @Test
    fun rewardedCallsBackWhenBothFormatsWerePreloaded() {
        // Only onAdFailed is overridden, and with no fill the show must report exactly one
        // failure.
        manager().showRewarded(activity, object : RewardedAdListener() {
            override fun onAdFailed(error: String?) { events.add("failed") }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ready", "failed"), events)
    }

    @Test
    fun failedRewardedAdFallsBackToTheMoreAppsSheet() {
        manager().showRewarded(activity, object : RewardedAdListener() {
            // On failure, the listener shows the more-apps bottom sheet from the same activity.
            override fun onAdFailed(error: String?) = showBottomSheet(activity)
        })
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val list = findList(sheet.window!!.decorView)!!
        // The rows load asynchronously, so this waits until the adapter has at least one.
        await { list.adapter!!.itemCount > 0 }
        // The stand-in list has four apps: this app and a hidden one are left out.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(sheet.isShowing)
    }

    @Test
    fun houseNativeAdOnScreenShowsTheServedApp() {
        // Set as the content view so it is attached while it loads.
        val view = InAppNativeAdView(activity, null).also { activity.setContentView(it) }
        view.load(AppGithubAuth(server.url(), "token", "owner", "repo", "android/inappad/videomaker"),
            object : InAppNativeAdView.AdListener {
                override fun onAdLoaded() { events.add("loaded") }
                override fun onError(error: String?) { events.add("error") }
                override fun onNotAvailable(error: String) { events.add("not available") }
                override fun onAdClicked() {}
            })
        await { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals("Photo Collage Maker", view.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun aSecondHouseAdLoadReplacesTheFirstLayout() {
        val view = InAppNativeAdView(activity, null).also { activity.setContentView(it) }
        val auth = AppGithubAuth(server.url(), "token", "owner", "repo", "android/inappad/videomaker")
        repeat(2) {
            view.load(auth, object : InAppNativeAdView.AdListener {
                override fun onAdLoaded() { events.add("loaded") }
                override fun onError(error: String?) {}
                override fun onNotAvailable(error: String) {}
                override fun onAdClicked() {}
            })
            // Waits for events.size to pass 0 and then 1, so the second load starts only after the
            // first one has reported.
            await { events.size > it }
        }
        assertEquals(listOf("loaded", "loaded"), events)
        // A single child means the second layout replaced the first instead of being added beside
        // it.
        assertEquals(1, view.childCount)
    }

    @Test
    fun returningToTheAppAsksForTheAppOpenAd() {
        // A device creates the manifest's providers at start; Robolectric waits for a first use.
        activity.contentResolver.acquireContentProviderClient("${activity.packageName}.lifecycle-process")!!.close()
        val manager = AppOpenManager(activity.application)
        shadowOf(Looper.getMainLooper()).idle()
        manager.loadCallback = listener
        val app = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Drops anything recorded while the manager and activity came up, so only the return to
        // the foreground counts.
        events.clear()
        app.pause().stop()
        // One simulated second passes in the background before the activity starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The stand-in answers the load with no fill.
        assertEquals(listOf("failed"), events)
    }

    /**
     * Searches depth-first: the view itself if it is a RecyclerView, otherwise the first match
     * among its children in order, or null if there is none.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }
}
