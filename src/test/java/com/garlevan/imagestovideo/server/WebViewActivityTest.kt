/*
 * Opens WebViewActivity with a title and a relative path in its extras, as the privacy links do,
 * against a ContentsServer that holds the default contents. A page that is found is shown through
 * loadDataWithBaseURL as text/html. A missing page makes the activity load the bare path as a url.
 * open waits until either shadow field is set, and each test reads the one it expects.
 */
package com.garlevan.imagestovideo.server

import android.content.Intent
import android.os.Looper
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.activity.WebViewActivity
import com.garlevan.imagestovideo.view.AdvancedWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ContentsServer
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, which
     * tearDown stops.
     */
    private val server = ContentsServer.start(ContentsServer.DEFAULT_ROOT)

    @Before
    fun setUp() {
        // The activity reads the server address from this property, so it is set before any
        // activity is built.
        System.setProperty(AppConfig.SERVER_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppConfig.SERVER_PROPERTY)
    }

    /** Opens the page the way the privacy links do and waits for the fetch to answer. */
    private fun open(path: String): AdvancedWebView {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("fast_web_view_title", "Privacy Policy").putExtra("fast_web_view_url", path)
        // setup drives the activity through create, start and resume, so the fetch begins before
        // the wait below.
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            .findViewById<AdvancedWebView>(R.id.web_view)
        val shadow = shadowOf(webView)
        val deadline = System.currentTimeMillis() + 10_000
        // Stops as soon as either load has happened. It sleeps so the fetch can answer and idles
        // so the result can reach the view. After ten seconds it returns the view with whatever
        // was loaded.
        while (shadow.lastLoadDataWithBaseURL == null && shadow.lastLoadedUrl == null
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return webView
    }

    @Test
    fun showsTheServedPrivacyPage() {
        val page = shadowOf(open("android/privacy/videomaker/en")).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("<h1>Privacy Policy</h1>"))
        assertEquals("text/html", page.mimeType)
    }

    @Test
    fun missingPageFallsBackToLoadingThePath() {
        // No page exists for xx, so the fallback hands the same relative path to loadUrl.
        assertEquals("android/privacy/videomaker/xx", shadowOf(open("android/privacy/videomaker/xx")).lastLoadedUrl)
    }
}
