/*
 * Groups standalone helpers for the video screens: time and duration formatting, reading a media
 * file's duration, mapping EXIF rotation, delayed keyboard hiding, a star-particle burst, activity
 * titles and a full app restart. The object keeps no changing state, and the functions do not
 * depend on each other apart from getDurationText, which builds on getVideoDuration. Because a
 * failed metadata read returns 0, the label built from it then reads 00:00:00.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.format.DateFormat
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.core.text.TextUtilsCompat
import com.garlevan.imagestovideo.R
import com.plattysoft.leonids.ParticleSystem
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

object VideoUtils {

    /**
     * The layout direction is compared with 0, which is View.LAYOUT_DIRECTION_LTR; it is evaluated
     * once when the object loads, so a later locale change is not picked up.
     */
    val isEnglishLocale: Boolean = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0

    fun hideKeyboardDelayed(view:View) {
        // Posts the hide to the view's queue with a 100 ms delay, and the window token is read
        // only when the task runs.
        view.postDelayed({
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 100)
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, shown as 1:02:05; 65,000 ms gives 01:05 because the
     * hours part is left out when it is zero. Leftover milliseconds are dropped.
     */
    fun formatTime(timeMs: Int): String {
        val stringBuilder = StringBuilder()
        val formatter = Formatter(stringBuilder, Locale.getDefault())
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        stringBuilder.setLength(0)
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * Maps an EXIF orientation constant to degrees; the flip, transpose and any other values give
     * 0.
     */
    fun getRotationDegrees(rotationOrientation: Int): Int {
        return when (rotationOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    fun formatDate(time:Long):String {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = time * 1000
        return DateFormat.format("dd/MM/yyy", time).toString()
    }

    /**
     * Reads the string as seconds and returns minutes:seconds with whole hours dropped, e.g.
     * "3725": 3725 % 3600 = 125, /60 = 2.08, giving "02", then 3725 % 60 = 5, giving "02:05". An
     * empty string returns empty; non-numeric text throws NumberFormatException.
     */
    fun formatDuration(time:String):String {
        return if (time.isNotEmpty()) {
            var formatted = ""
            val result = time.toDouble() % 3600 / 60
            formatted += if (result < 10) {
                "0" + result.toInt()
            } else {
                result.toInt().toString()
            }
            val result2 = time.toDouble() % 60
            formatted += if (result2 < 10) {
                ":0" + result2.toInt()
            } else {
                ":" + result2.toInt().toString()
            }
            formatted
        } else {
            ""
        }
    }

    /**
     * Returns the duration in milliseconds from the file's metadata; any exception, including the
     * assertion on a missing duration, is printed and yields 0.
     */
    fun getVideoDuration(context: Context?, uri: Uri?): Long {
        return try {
            val metaRetriever = MediaMetadataRetriever()
            metaRetriever.setDataSource(context, uri)
            val duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            metaRetriever.release()
            duration
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    }

    /**
     * Fires two one-shot bursts of 70 stars from the anchor, one pink and one white, each from a
     * pool of 100 particles living 800 ms and fading out over the last 200 ms.
     */
    fun showStarBurst(activity: Activity, anchor: View?) {

        val pink = ParticleSystem(activity, 100, R.drawable.star_pink, 800)
        pink.setScaleRange(0.7f, 1.3f)
        pink.setSpeedRange(0.1f, 0.25f)
        pink.setRotationSpeedRange(90f, 180f)
        pink.setFadeOut(200, AccelerateInterpolator())
        pink.oneShot(anchor, 70)

        val whiteParticles = ParticleSystem(activity, 100, R.drawable.star_white, 800)
        whiteParticles.setScaleRange(0.7f, 1.3f)
        whiteParticles.setSpeedRange(0.1f, 0.25f)
        whiteParticles.setRotationSpeedRange(90f, 180f)
        whiteParticles.setFadeOut(200, AccelerateInterpolator())
        whiteParticles.oneShot(anchor, 70)
    }

    /**
     * Sets the title from this activity's manifest label only when a label resource is declared; a
     * failed lookup is printed and ignored.
     */
    fun setActivityTitle(activity: Activity) {
        try {
            val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            if (info.labelRes != 0) {
                activity.setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Example: 3,725,000 ms gives 01:02:05; hours are not capped, so 90,000,000 ms gives 25:00:00.
     */
    fun getDurationText(context: Context?, uri: Uri): String {
        val millis = getVideoDuration(context, uri)
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        )
    }

    /**
     * Starts the app's launch activity in a fresh task, turns off the transition, then ends the
     * process with exit(0); a null activity or a missing launch intent throws before anything
     * starts.
     */
    fun restartApp(activity: Activity?) {
        val startMain = activity!!.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        activity.startActivity(Intent.makeRestartActivityTask(startMain.component))
        activity.overridePendingTransition(0,0)
        Runtime.getRuntime().exit(0)
    }
}
