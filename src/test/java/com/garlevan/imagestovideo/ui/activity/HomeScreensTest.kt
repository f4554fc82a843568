/*
 * Exercises MainActivity and the screens its buttons and drawer open. Before each test a
 * ContentsServer is started with the default contents and its url is put in the server property.
 * The helpers open an activity with a plain intent and pump the main looper, with real-time
 * sleeps, until a next activity is started. They also reach a screen through the drawer menu, and
 * click and then let 500 ms of looper time pass. Tests read back started intents, shown dialogs
 * and stored AppPreferences, and they locate views inside dialogs with the recursive find at the
 * end.
 */
package com.garlevan.imagestovideo.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.db.VideoDraftData
import com.garlevan.imagestovideo.db.VideoDraftDbManager
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.ui.activity.videoeditor.EditVideoActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoSelectionActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.VideosListActivity
import com.garlevan.imagestovideo.view.TappableButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.FileUtils

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun serve() {
        System.setProperty(AppConfig.SERVER_PROPERTY, ContentsServer.start(ContentsServer.DEFAULT_ROOT).url())
    }

    @After
    fun restore() {
        // Sets the default locale back to US, since some tests switch to Arabic, and clears the
        // server property.
        Locale.setDefault(Locale.US)
        System.clearProperty(AppConfig.SERVER_PROPERTY)
    }

    private inline fun <reified T : Activity> open(): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java)).setup().get()

    /** Runs the main looper (in real time too, for the ads' and the server's callbacks) until [from] starts a screen. */
    private fun started(from: Activity): Intent {
        val shadow = shadowOf(from)
        val deadline = System.currentTimeMillis() + 10_000
        // Takes up to ten seconds. The real-time sleep gives the ads' and the server's callbacks a
        // chance to post to the looper.
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // Returns null when nothing started within ten seconds, so callers fail when they read the
        // intent.
        return shadow.nextStartedActivity
    }

    /** Opens [T] the way Home's drawer does. */
    private inline fun <reified T : Activity> fromHome(item: Int): T {
        val home = open<MainActivity>()
        // Runs the drawer item's action by its id with no flags, without opening the drawer.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        val intent = started(home)
        assertEquals(T::class.java.name, intent.component!!.className)
        // Builds the target from the exact intent Home started, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun snackText(settings: SettingsActivity): String =
        settings.findViewById<LinearLayout>(R.id.snack_view).let { it.getChildAt(it.childCount - 1) }
            .findViewById<TextView>(R.id.snackbar_text).text.toString()

    @Test
    fun homeButtonsOpenTheirScreensAndBackOpensTheExitSheet() {
        val home = open<MainActivity>()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for the upgrade dialog, which Home shows without any click, then
        // checks that exactly one such dialog was shown.
        while (ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.upgrade_now__button) != null }
            && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.upgrade_now__button) != null })
        val store = "market://details?id=${app.packageName}"
        // Clicks the view and takes the next started intent, so each check sees only the intent
        // for its own button.
        fun opened(view: View): Intent {
            click(view)
            return started(home)
        }
        assertEquals(store, opened(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_now__button)).dataString)
        assertEquals(PhotoSelectionActivity::class.java.name,
            opened(home.findViewById(R.id.create_video_button)).component!!.className)
        assertEquals(VideosListActivity::class.java.name,
            opened(home.findViewById(R.id.video_library_button)).component!!.className)
        // Share starts a chooser, and the real share intent sits in the chooser's EXTRA_INTENT.
        val share = opened(home.findViewById(R.id.share_app_button)).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${app.packageName}"))
        assertEquals(store, opened(home.findViewById(R.id.rate_app_button)).dataString)
        // The drawer's rate item must lead to the same store address as the rate button.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_rateIt, 0)
        assertEquals(store, started(home).dataString)

        // Back on Home shows the exit sheet, and its positive button finishes the activity.
        home.onBackPressed()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_button))
        assertTrue(home.isFinishing)
    }

    @Test
    fun aTappableButtonsCardHasItsCardColor() {
        val home = open<MainActivity>()
        // The first child of a TappableButton is its CardView, whose default background color must
        // equal colorPrimary.
        val card = home.findViewById<TappableButton>(R.id.create_video_button).getChildAt(0) as CardView
        assertEquals(home.getColor(R.color.colorPrimary), card.cardBackgroundColor.defaultColor)
    }

    @Test
    fun createVideoWithADraftOffersTheDraftSheet() {
        // One empty draft row, written and closed before Home opens, makes Create video show the
        // draft sheet.
        VideoDraftDbManager(app).open().apply { insert(VideoDraftData(), null) }.close()
        val home = open<MainActivity>()
        click(home.findViewById(R.id.create_video_button))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cv_draft))
        val editor = started(home)
        assertEquals(EditVideoActivity::class.java.name, editor.component!!.className)
        // Choosing the draft opens the editor with video_is_draft set to true.
        assertTrue(editor.getBooleanExtra("video_is_draft", false))
    }

    @Test
    fun ourAppsSheetListsTheServedApps() {
        val home = open<MainActivity>()
        click(home.findViewById(R.id.our_apps_button))
        // single fails unless exactly one bottom sheet is showing.
        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().single()
        val list = find(sheet.window!!.decorView, RecyclerView::class.java)!!
        val deadline = System.currentTimeMillis() + 10_000
        // The list stays empty until the served apps arrive, so the loop idles and sleeps for up
        // to ten seconds.
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // The stand-in list has four apps: this app and a hidden one are left out.
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(2, list.childCount)
    }

    @Test
    fun homeLabelsAreArabicOnceArabicIsPicked() {
        // Only the stored language is set, and opening Home must apply it to the button labels.
        AppPreferences.instance().language = "ar"
        val home = open<MainActivity>()
        assertEquals("إنشاء فيديو", home.findViewById<TappableButton>(R.id.create_video_button).getText())
        assertEquals("تطبيقاتنا", home.findViewById<TappableButton>(R.id.our_apps_button).getText())
    }

    @Test
    fun switchesAndLanguageChangeAreStoredAndApplied() {
        val settings = fromHome<SettingsActivity>(R.id.nav_settings)
        click(settings.findViewById(R.id.switch_push_notification))
        click(settings.findViewById(R.id.switch_dark_mode))
        // Each switch is clicked once, and both preferences must then be true.
        assertTrue(AppPreferences.instance().isFcmPushNotification && AppPreferences.instance().isThemeDarkMode)
        click(settings.findViewById(R.id.layout_change_language))
        val dialog = ShadowDialog.getLatestDialog()
        // The language list is found by walking the dialog's content view.
        val list = find(dialog.findViewById(android.R.id.content), ListView::class.java)!!
        // Row 1 stores ar with index 1, closes the dialog and shows the restart snackbar.
        click(list.getChildAt(1))
        assertEquals("ar", AppPreferences.instance().language)
        assertEquals(1, AppPreferences.instance().languageSelected)
        assertFalse(dialog.isShowing)
        assertEquals(settings.getString(R.string.restart_to_apply_change_label), snackText(settings))

        // A new SettingsActivity picks up the stored language both in its resources' locale and in
        // the language row.
        val reopened = open<SettingsActivity>()
        assertEquals("ar", reopened.resources.configuration.locales[0].language)
        assertEquals(settings.getString(R.string.language_arabic),
            reopened.findViewById<TextView>(R.id.language_text).text.toString())
    }

    @Test
    fun clearCacheEmptiesTheCacheDir() {
        val settings = fromHome<SettingsActivity>(R.id.nav_settings)
        // A file inside a subfolder checks that clearing removes nested content, not only
        // top-level files.
        File(File(settings.cacheDir, "thumbs").apply { mkdirs() }, "a.jpg").writeText("x")
        click(settings.findViewById(R.id.layout_clear_cache))
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // list() returns null if the directory itself is gone, so isNullOrEmpty accepts either
        // outcome.
        assertTrue(settings.cacheDir.list().isNullOrEmpty())
        assertEquals(settings.getString(R.string.clear_cache_success_msg), snackText(settings))

        var result: Boolean? = null
        // For a directory that does not exist, clearCache reports false through its callback.
        FileUtils.clearCache(File(settings.cacheDir, "missing")) { result = it }
        assertEquals(false, result)
    }

    @Test
    fun aboutRowsFireTheirIntents() {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // Registers a handler for mailto SENDTO intents on the shadow package manager, so the mail
        // row has an app to resolve to.
        shadowOf(app.packageManager).addResolveInfoForIntent(mail,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        val about = fromHome<AboutActivity>(R.id.nav_about)
        val list = about.findViewById<RecyclerView>(R.id.recycler_view)
        fun row(position: Int): View {
            // The row may be off screen, so scrolling and idling lay it out until its view holder
            // exists.
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun opened(view: View): Intent {
            click(view)
            // Takes the next started intent right after the click and its half-second idle.
            return shadowOf(about).nextStartedActivity
        }
        assertEquals("https://www.facebook.com/example.page", opened(row(0).findViewById(R.id.container_facebook)).dataString)
        assertEquals("https://instagram.com/example_user", opened(row(0).findViewById(R.id.container_instagram)).dataString)
        assertEquals("https://twitter.com/example_writer", opened(row(0).findViewById(R.id.container_twitter)).dataString)
        assertEquals(AppConfig.getPortfolioFolder(),
            opened(row(0).findViewById(R.id.container_website)).getStringExtra("fast_web_view_url"))
        // Row 2 starts a mail intent addressed to the one contact address.
        assertEquals(arrayListOf("contact@mail.example"),
            opened(row(2).findViewById(R.id.card_view)).getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val privacy = opened(row(3).findViewById(R.id.card_view))
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertEquals("android/privacy/videomaker/en", privacy.getStringExtra("fast_web_view_url"))

        val text = row(4).findViewById<TextView>(R.id.about_txt_description)
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)
        assertEquals("market://details?id=${app.packageName}", shadowOf(about).nextStartedActivity.dataString)
    }

    @Test
    fun feedbackChecksItsFieldsThenSendsTheMail() {
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        val feedback = fromHome<FeedbackActivity>(R.id.nav_feedback)
        val subject = feedback.findViewById<EditText>(R.id.issue_subject)
        val submit = feedback.findViewById<View>(R.id.submit_button)
        // With both fields empty, Submit shows the fields-required toast.
        click(submit)
        assertEquals(feedback.getString(R.string.enter_valid_fields_required_text), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.issue_description).setText("It stops")
        // With only the description filled, Submit shows the subject-required toast.
        click(submit)
        assertEquals(feedback.getString(R.string.enter_valid_subject_field_required_text), ShadowToast.getTextOfLatestToast())
        subject.setText("Crash")
        // With both fields filled, Submit starts SENDTO carrying the subject and text.
        click(submit)
        val mail = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("It stops", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Depth-first search that returns the view itself if it has the type, otherwise the first
     * match among its children in order, otherwise null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}
