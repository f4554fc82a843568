/*
 * Drives AdManager.fetchConfig against a local ContentsServer. The server's url goes into the
 * AppConfig.SERVER_PROPERTY system property, an AppGithubAuth is built from AppConfig values and
 * the android/audiences path, and the callback's config and error are captured as a pair. tearDown
 * stops the server and clears the property, so no later test sees either. The success case checks
 * the entry chosen for this package and the AdConfig fields it fills. The empty-directory case
 * expects a 404 HttpException.
 */
package com.garlevan.imagestovideo.server

import android.os.Looper
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import standin.ContentsServer
import unnamed.AdConfig
import unnamed.AdManager
import unnamed.AppConfig
import unnamed.AppGithubAuth
import unnamed.AudiencesConfig

@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    /**
     * Nullable because each test starts its own server inside fetchAudiences, and tearDown may run
     * after a test that never started one.
     */
    private var server: ContentsServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(AppConfig.SERVER_PROPERTY)
    }

    /** Splash's fetch, with the server address, token, owner and repo it reads from AppConfig. */
    private fun fetchAudiences(root: java.nio.file.Path): Pair<AudiencesConfig?, Throwable?> {
        server = ContentsServer.start(root)
        // The url must be in the property before fetchConfig runs, since the fetch takes its
        // address from AppConfig.
        System.setProperty(AppConfig.SERVER_PROPERTY, server!!.url())
        val app = RuntimeEnvironment.getApplication()
        var result: Pair<AudiencesConfig?, Throwable?>? = null
        val auth = AppGithubAuth(AppConfig.getFirstValue(), AppConfig.getThirdValue(),
            AppConfig.getFourthValue(), AppConfig.getFifthValue(), "android/audiences")
        // The callback stores both arguments, so a null result means no answer yet, while a
        // non-null pair may still hold a null config.
        AdManager.fetchConfig(app, auth) { config, error -> result = config to error }
        val deadline = System.currentTimeMillis() + 10_000
        // The answer can arrive from another thread and then be posted to the main looper. The
        // loop therefore sleeps in real time and idles the looper, for up to ten seconds. If
        // nothing came, result!! fails the test.
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    @Test
    fun audiencesFetchPicksThisPackageAndFillsTheAdConfig() {
        // DEFAULT_ROOT serves an audiences list in which one entry has this package's app id.
        val (config, error) = fetchAudiences(ContentsServer.DEFAULT_ROOT)
        assertNull(error)
        assertEquals("com.garlevan.imagestovideo", config!!.appId)
        assertEquals("admob", AdConfig.networkName)
        assertTrue(AdConfig.isActive)
        assertEquals("standin-admob-banner", AdConfig.admobBannerName)
        assertEquals("standin-admob-rewarded", AdConfig.admobRewardedId)
    }

    @Test
    fun missingAudiencesFileCallsBackWithTheError() {
        // A fresh empty directory has no android/audiences file, so the server answers 404 and the
        // callback gets a null config.
        val (config, error) = fetchAudiences(Files.createTempDirectory("empty-server"))
        assertNull(config)
        assertEquals(404, (error as HttpException).code())
    }
}
