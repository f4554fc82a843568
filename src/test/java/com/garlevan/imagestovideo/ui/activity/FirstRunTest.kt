package com.garlevan.imagestovideo.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaStoreStandIn
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import java.nio.file.Files
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ContentsServer
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    /**
     * Compared by class name with the component of the started intent.
     */
    private val HOME = "com.garlevan.imagestovideo.ui.activity.MainActivity"
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun restore() {
        // Sets the default locale back to US and clears the server property, so every test starts
        // from the same state.
        Locale.setDefault(Locale.US)
        System.clearProperty(AppConfig.SERVER_PROPERTY)
    }

    /** Runs the main looper (in real time too, for the stand-in server) until [from] starts the next screen. */
    private fun started(from: Activity, name: String): Intent {
        val shadow = shadowOf(from)
        val deadline = System.currentTimeMillis() + 20_000
        // Waits up to 20 seconds. peekNextStartedActivity leaves the intent queued, and
        // nextStartedActivity then takes it, so the next call sees the activity started after it.
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        val intent = shadow.nextStartedActivity
        // Fails here, naming the expected screen, when nothing was started in time.
        assertEquals(name, intent?.component?.className)
        return intent
    }

    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    private fun click(view: View) {
        view.performClick()
        // Half a second of looper time lets click handlers and short delayed posts run before the
        // test checks their effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun clickLink(text: TextView, label: String) {
        val spanned = text.text as Spanned
        // Finds the clickable span whose covered text equals label and calls its onClick, as a tap
        // on that link would. first throws if no span matches.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .first { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == label }
            .onClick(text)
    }

    @Test
    fun firstRunFromTheLauncherEndsOnHomeWithEachChoiceStored() {
        MediaStoreStandIn.register()
        System.setProperty(AppConfig.SERVER_PROPERTY, ContentsServer.start(ContentsServer.DEFAULT_ROOT).url())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open<SplashActivity>(launch)
        // The connectivity broadcast makes Splash act on the current network state.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        var languages = open<LanguagesActivity>(started(splash, LanguagesActivity::class.java.name))
        val list = languages.findViewById<RecyclerView>(R.id.recycler_view)
        // Position 1 of the language list is Arabic, stored as code ar with index 1.
        click(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.clicker_parent))
        assertEquals("ar", AppPreferences.instance().language)
        assertEquals(1, AppPreferences.instance().languageSelected)
        // Continue is tapped on a freshly built LanguagesActivity, which starts from the choice
        // already stored.
        languages = open(Intent(app, LanguagesActivity::class.java))
        click(languages.findViewById(R.id.continue_button))
        assertTrue(AppPreferences.instance().isQuickSetupLanguage)

        val welcome = open<WelcomeActivity>(started(languages, WelcomeActivity::class.java.name))
        val accept = welcome.findViewById<TextView>(R.id.accept_check_text)
        // The terms link shows the agreement dialog, and its message must name the privacy policy.
        clickLink(accept, welcome.getString(R.string.terms_label))
        val agreement = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreement_msg_text)
        assertTrue(agreement.text.contains(welcome.getString(R.string.privacy_policy_label)))
        clickLink(accept, welcome.getString(R.string.privacy_policy_label))
        // The privacy link opens WebViewActivity on a path that ends with the chosen language, ar.
        assertEquals("android/privacy/videomaker/ar",
            started(welcome, WebViewActivity::class.java.name).getStringExtra("fast_web_view_url"))
        click(welcome.findViewById(R.id.accept_button))
        assertTrue(AppPreferences.instance().isWelcomeCompleted)
        assertTrue(AppPreferences.instance().isUserConfirmAgreement)

        val permissions = open<PermissionsActivity>(started(welcome, PermissionsActivity::class.java.name))
        click(permissions.findViewById(R.id.allow_access_button))
        // The positive button of the explanation dialog goes on to the permission request, which
        // the shadow records.
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val request = shadowOf(permissions).lastRequestedPermission
        // Drops the queued intent for the system permission prompt, so that started sees Home
        // next.
        shadowOf(permissions).clearNextStartedActivities() // the system's permission prompt
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Every result is 0, which is PackageManager.PERMISSION_GRANTED, matching the grant just
        // made on the shadow application.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        assertEquals(permissions.getString(R.string.alert_title_success_label),
            permissions.findViewById<TextView>(R.id.permission_label_text).text.toString())
        // Home must start once, and three more seconds of looper time must start nothing else.
        started(permissions, HOME)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(null, shadowOf(permissions).nextStartedActivity)

        // A later run, with every choice made, goes from Splash straight to Home.
        val again = open<SplashActivity>(launch)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        started(again, HOME)
    }

    @Test
    fun continueTappedTwiceAfterWelcomeOpensHomeOnce() {
        // With Welcome already done, Continue goes to Home. The second tap must not start another
        // Home within the four seconds checked below.
        AppPreferences.instance().isWelcomeCompleted = true
        val languages = open<LanguagesActivity>(Intent(app, LanguagesActivity::class.java))
        click(languages.findViewById(R.id.continue_button))
        click(languages.findViewById(R.id.continue_button))
        started(languages, HOME)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(null, shadowOf(languages).nextStartedActivity)
    }

    @Test
    fun splashMovesOnWithAdsOffWithAnUnknownNetworkAndWithoutTheServerSetting() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Each pass serves an audience for this package that Splash must get past: first admob
        // disabled, then an unknown network, and finally no server property at all. Every pass
        // must still reach Languages.
        for (audience in listOf("\"admob\", \"enabled\": false", "\"other\", \"enabled\": true", null)) {
            // null: without the setting the hidden address stands, and the config fetch fails.
            if (audience == null) System.clearProperty(AppConfig.SERVER_PROPERTY)
            else System.setProperty(AppConfig.SERVER_PROPERTY, ContentsServer.start(Files.createTempDirectory("server").also {
                // Writes android/audiences/index.json. For the second pass it reads [{"app_id":
                // "<package>", "audience": "other", "enabled": true}], because the audience text
                // is inserted raw.
                Files.createDirectories(it.resolve("android/audiences")).resolve("index.json").toFile()
                    .writeText("[{\"app_id\": \"${app.packageName}\", \"audience\": $audience}]")
            }).url())
            val splash = open<SplashActivity>(launch)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            started(splash, LanguagesActivity::class.java.name)
        }
    }

    @Test
    fun offlineSplashShowsItsNoConnectionCard() {
        System.setProperty(AppConfig.SERVER_PROPERTY, ContentsServer.start(ContentsServer.DEFAULT_ROOT).url())
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Keeps the current network so it can be put back before the second Try again.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // A null active network makes the device look offline.
        connectivity.setActiveNetworkInfo(null)
        val splash = open<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        val card = splash.findViewById<View>(R.id.no_connection_container)
        assertEquals(View.VISIBLE, card.visibility)

        click(splash.findViewById(R.id.try_again_button))
        // Still offline, so Try again shows the no-network toast and keeps the card.
        assertEquals(splash.getString(R.string.no_network_found_txt), ShadowToast.getTextOfLatestToast())
        connectivity.setActiveNetworkInfo(network)
        click(splash.findViewById(R.id.try_again_button))
        // With the network back, Try again hides the card.
        assertEquals(View.GONE, card.visibility)
    }
}
