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
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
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
        Locale.setDefault(Locale.US)
        System.clearProperty(AppConfig.SERVER_PROPERTY)
    }

    private inline fun <reified T : Activity> open(): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java)).setup().get()

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun snackText(settings: SettingsActivity): String =
        settings.findViewById<LinearLayout>(R.id.snack_view).let { it.getChildAt(it.childCount - 1) }
            .findViewById<TextView>(R.id.snackbar_text).text.toString()

    @Test
    fun languageChangeIsStoredAndApplied() {
        val settings = open<SettingsActivity>()
        click(settings.findViewById(R.id.layout_change_language))
        val dialog = ShadowDialog.getLatestDialog()
        val list = find(dialog.findViewById(android.R.id.content), ListView::class.java)!!
        click(list.getChildAt(1))
        assertEquals("ar", AppPreferences.instance().language)
        assertEquals(1, AppPreferences.instance().languageSelected)
        assertFalse(dialog.isShowing)
        assertEquals(settings.getString(R.string.restart_to_apply_change_label), snackText(settings))

        val reopened = open<SettingsActivity>()
        assertEquals("ar", reopened.resources.configuration.locales[0].language)
        assertEquals(settings.getString(R.string.language_arabic),
            reopened.findViewById<TextView>(R.id.language_text).text.toString())
    }

    @Test
    fun clearCacheEmptiesTheCacheDir() {
        val settings = open<SettingsActivity>()
        File(File(settings.cacheDir, "thumbs").apply { mkdirs() }, "a.jpg").writeText("x")
        click(settings.findViewById(R.id.layout_clear_cache))
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(settings.cacheDir.list().isNullOrEmpty())
        assertEquals(settings.getString(R.string.clear_cache_success_msg), snackText(settings))

        var result: Boolean? = null
        FileUtils.clearCache(File(settings.cacheDir, "missing")) { result = it }
        assertEquals(false, result)
    }

    @Test
    fun aboutRowsFireTheirIntents() {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        shadowOf(app.packageManager).addResolveInfoForIntent(mail,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        val about = open<AboutActivity>()
        val list = about.findViewById<RecyclerView>(R.id.recycler_view)
        fun row(position: Int): View {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun opened(view: View): Intent {
            click(view)
            return shadowOf(about).nextStartedActivity
        }
        assertEquals("https://www.facebook.com/example.page", opened(row(0).findViewById(R.id.container_facebook)).dataString)
        assertEquals("https://instagram.com/example_user", opened(row(0).findViewById(R.id.container_instagram)).dataString)
        assertEquals("https://twitter.com/example_writer", opened(row(0).findViewById(R.id.container_twitter)).dataString)
        assertEquals(AppConfig.getPortfolioFolder(),
            opened(row(0).findViewById(R.id.container_website)).getStringExtra("fast_web_view_url"))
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
        val feedback = open<FeedbackActivity>()
        val subject = feedback.findViewById<EditText>(R.id.issue_subject)
        val submit = feedback.findViewById<View>(R.id.submit_button)
        click(submit)
        assertEquals(feedback.getString(R.string.enter_valid_fields_required_text), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.issue_description).setText("It stops")
        click(submit)
        assertEquals(feedback.getString(R.string.enter_valid_subject_field_required_text), ShadowToast.getTextOfLatestToast())
        subject.setText("Crash")
        click(submit)
        val mail = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("It stops", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}
