/*
 * Collects stateless helpers for the app's screens: density conversions with different rounding,
 * time and duration formatting, platform and device checks, window and keyboard tweaks, recursive
 * font and text styling through FontUtil, navigation menu fonts, gradient tinting of bitmaps and a
 * star particle burst. Most helpers take the Context, Activity or View they act on as a parameter
 * and keep nothing between calls. The only stored value is isLeftToRight, read once when the
 * object is first used. hiddenStatusBar is the one helper that must run at a fixed point, before
 * the activity sets its content view.
 */
package com.garlevan.imagestovideo.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.Typeface
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.core.text.TextUtilsCompat

import com.google.android.material.navigation.NavigationView
import com.garlevan.imagestovideo.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sqrt

import com.plattysoft.leonids.ParticleSystem

object Utils {

    /**
     * Evaluated once when Utils is initialised, so a locale change later in the process is not
     * reflected until the process restarts.
     */
    val isLeftToRight = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_LTR

    /**
     * Rounds to the nearest pixel: with density 2.625, 10 dp gives 26.25 and returns 26. A null
     * context throws at the !! below, even when dp is 0.
     */
    fun dpr(context: Context?, dp: Float): Int {
        val dm = context!!.resources.displayMetrics
        var result = 0
        if (dp != 0f) {
            result = (dm.density * dp).roundToInt()
        }
        return result
    }

    /**
     * Builds a new five-colour array on each call, so callers may change it without affecting
     * other callers.
     */
    fun colors(): IntArray {
        return intArrayOf(
            Color.parseColor("#FF5500"),
            Color.parseColor("#FF2525"),
            Color.parseColor("#F5182A"),
            Color.parseColor("#BB5A2C"),
            Color.parseColor("#DC4E41")
        )
    }

    /**
     * Expects a number of seconds as text; an empty string returns an empty result and non-numeric
     * text throws NumberFormatException. Worked example for "125": 125 % 3600 / 60 = 2.08, so the
     * first field is "02", and 125 % 60 = 5 gives "05", for "02:05".
     */
    fun getTimeFormat(time: String): String {

        var strDiff = ""
        if (time.isNotEmpty()) {
            val duration = time.toDouble()
            val hour = (duration % (60 * 60) / 60).toInt()
            strDiff = if (duration % (60 * 60) / 60 < 10.0) "0$hour" else hour.toString()
            val minutes = duration % 60
            strDiff += ":" + if (minutes < 10) "0" + minutes.toInt() else minutes.toInt()
        }
        return strDiff
    }

    /**
     * Takes milliseconds. 3,725,000 gives totalSec 3725, so sec 5, min 2, hour 1 and the result
     * "1:02:05"; 65,000 has hour 0 and returns "01:05" without an hour field.
     */
    fun durationForTime(position: Int): String {
        val totalSec = position / 1000
        val sec = totalSec % 60
        val min = (totalSec / 60) % 60
        val hour = (totalSec / 3600)

        val mFormatBuilder = StringBuilder()
        val timeFormat = Formatter(mFormatBuilder, Locale.getDefault())

        mFormatBuilder.setLength(0)
        return if (hour > 0) {
            timeFormat.format("%d:%02d:%02d", hour, min, sec).toString()
        } else {
            timeFormat.format("%02d:%02d", min, sec).toString()
        }
    }

    fun isLmpOrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Reports an app as installed when the package manager can resolve its package info; only
     * NameNotFoundException maps to false, so other failures propagate.
     */
    fun isPackageInstalled(pkg: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Masks out the night bits of uiMode, so "not night" and "undefined" both return false.
     */
    fun isDarkMode(context: Context): Boolean {
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    }

    /**
     * Lets the layout extend under a transparent status bar; the views must handle the top inset
     * themselves. Below API 21 nothing changes.
     */
    fun changeStatusBarColor(context: Activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = context.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * requestWindowFeature must be called before the activity sets its content view, or the
     * platform throws.
     */
    fun hiddenStatusBar(context: Activity) {
        context.requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
    }

    /**
     * Hides the keyboard after a 100 ms delay on the view's handler; the view must still be
     * attached then, or its window token is null.
     */
    fun closeInput(view: View) {
        view.postDelayed({
            val imm =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }, 100)
    }

    /**
     * Relaunches the app's launcher activity in a cleared task, then ends the process at once. It
     * throws if activity is null or the package has no launch intent.
     */
    fun triggerRebirth(activity: Activity?) {
        val packageManager = activity!!.packageManager
        val intent =
            packageManager.getLaunchIntentForPackage(activity.packageName)
        val componentName =
            intent!!.component
        val restartIntent = Intent.makeRestartActivityTask(componentName)
        activity.startActivity(restartIntent)
        activity.overridePendingTransition(0, 0)
        Runtime.getRuntime().exit(0)
    }

    /**
     * links and clickableSpans are paired by index, so clickableSpans needs at least as many
     * entries as links. Only the first occurrence of each link is spanned, and a link absent from
     * the text makes indexOf return -1, which setSpan rejects with an exception.
     */
    fun makeLinks(
        textView: TextView,
        links: Array<String>,
        clickableSpans: Array<ClickableSpan>
    ) {
        val spannableString = SpannableString(textView.text)
        for (i in links.indices) {
            val clickableSpan = clickableSpans[i]
            val link = links[i]
            val startIndexOfLink = textView.text.toString().indexOf(link)
            spannableString.setSpan(
                clickableSpan, startIndexOfLink,
                startIndexOfLink + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.setHintTextColor(Color.TRANSPARENT)
        // Without LinkMovementMethod the spans are drawn but do not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Matches the whole extension without regard to case; a null argument becomes "null" through
     * toString and returns false.
     */
    fun parseImagesOnly(text: String?): Boolean {
        return text.toString().equals("jpg", ignoreCase = true) ||
                text.toString().equals("jpeg", ignoreCase = true)
                || text.toString().equals("png", ignoreCase = true)
    }

    fun getDate(milliSeconds: Long): String? {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.setTimeInMillis(milliSeconds * 1000L)
        return DateFormat.format("dd/MM/yyy", milliSeconds).toString()
    }

    fun isAtLeastVersion(version: Int): Boolean {
        return Build.VERSION.SDK_INT >= version
    }

    fun isLmpMR1(): Boolean {
        return Build.VERSION.SDK_INT == 22
    }

    fun isLmpMR1OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= 22
    }

    fun startService(context: Context?, intent: Intent?) {
        context?.startService(intent)
    }

    /**
     * The whole string must match, and ftp URLs are accepted as well as http and https.
     */
    fun isHttpOrHttpsUrl(url: String): Boolean {
        val pattern = Regex("^(http|https|ftp)://.*$")
        return pattern.matches(url)
    }

    fun dimension(context: Context?, resId: Int): Float {
        // Convert dip to pixel
        val r = context!!.resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            resId.toFloat(),
            r.displayMetrics
        )
        return px
    }

    /**
     * Returns the exact fractional pixel value; dpr, dp2 and dp are the rounded, floored and
     * ceiled versions.
     */
    fun dp2Px(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics
        )
    }

    /**
     * Same product as dp2Px but read directly from density; with density 2.625, 10 dp returns
     * 26.25.
     */
    fun dpf2(context: Context?, dp: Float): Float {
        val dm = context!!.resources.displayMetrics
        var result = 0f
        if (dp != 0f) {
            result = dp * dm.density
        }
        return result
    }

    /**
     * Floors the pixel value: with density 2.625, 10 dp gives 26.25 and returns 26.
     */
    fun dp2(context: Context?, dp: Float): Int {
        val dm = context!!.resources.displayMetrics
        var result = 0
        if (dp != 0f) {
            result = floor((dp * dm.density).toDouble()).toInt()
        }
        return result
    }

    /**
     * Ceils the pixel value: with density 2.625, 10 dp gives 26.25 and returns 27, so a non-zero
     * size never rounds down to 0.
     */
    fun dp(context: Context?, dp: Float): Int {
        val dm = context!!.resources.displayMetrics
        var result = 0
        if (dp != 0f) {
            result = ceil((dm.density * dp).toDouble()).toInt()
        }
        return result
    }

    /**
     * Screen size buckets are ordered small, normal, large, xlarge, so the comparison is true for
     * both large and xlarge.
     */
    fun isTablet(context: Context): Boolean {
        return (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Walks the view tree depth-first, sending each TextView and Button to FontUtil.overrideFonts
     * and recursing into nested groups. parent must be a non-null ViewGroup, or the cast throws.
     */
    fun deepChangeTextColor(context: Context?, parent: View?, font: Int) {
        val group = parent as ViewGroup
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is TextView) {
                FontUtil.overrideFonts(context, view, font)
            } else if (view is Button) {
                FontUtil.overrideFonts(context, view, font)

            } else if (view is ViewGroup) {
                deepChangeTextColor(context, view, font)
            }
        }
    }

    /**
     * Same depth-first walk as the Int overload, but with a font given as a String; a null group
     * throws at the !!.
     */
    fun deepChangeTextColor(context: Context?, group: ViewGroup?, font: String) {
        for (i in 0 until group!!.childCount) {
            when (val view = group.getChildAt(i)) {
                is TextView -> {
                    FontUtil.overrideFonts(context, view, font)
                }
                is Button -> {
                    FontUtil.overrideFonts(context, view, font)
                }
                is ViewGroup -> {
                    deepChangeTextColor(context, view, font)
                }
            }
        }
    }

    /**
     * Applies the font to a flat list only; it does not descend into any children.
     */
    fun deepChangeTextColor(
        context: Context?,
        parentLayout: ArrayList<TextView>,
        font: String
    ) {
        val count = parentLayout.size
        for (i in 0 until count) {
            FontUtil.overrideFonts(context, parentLayout[i], font)
        }
    }

    /**
     * Each entry must be a non-null ViewGroup, or the cast throws. Nested groups are handled by
     * the Int overload above.
     */
    fun deepChangeTextColor(
        context: Context?,
        parents: Array<View?>,
        font: Int
    ) {
        val count = parents.size
        for (j in 0 until count) {
            val parentLayout = parents[j]
            val group = parentLayout as ViewGroup
            for (i in 0 until group.childCount) {
                when (val view = group.getChildAt(i)) {
                    is TextView -> {
                        FontUtil.overrideFonts(context, view, font)
                    }
                    is Button -> {
                        FontUtil.overrideFonts(context, view, font)
                    }
                    is ViewGroup -> {
                        deepChangeTextColor(context, view, font)
                    }
                }
            }
        }
    }

    /**
     * Sets each text view in the tree to 16 sp and passes an empty font string to
     * FontUtil.overrideFonts.
     */
    fun deepChangeTextColor(ctx: Context, parentLayout: ViewGroup) {
        for (i in 0 until parentLayout.childCount) {
            when (val view: View = parentLayout.getChildAt(i)) {
                is TextView -> {
                    (view as TextView).textSize = 16f
                    FontUtil.overrideFonts(ctx, view, "")
                }
                is Button -> {
                    (view as Button).textSize = 16f
                    FontUtil.overrideFonts(ctx, view, "")
                }
                is ViewGroup -> {
                    deepChangeTextColor(ctx, view)
                }
            }
        }
    }

    /**
     * Like the overload above, but also sets textColor on every TextView and Button found, and
     * passes the given font down through the recursion.
     */
    fun deepChangeTextColor(
        ctx: Context,
        parentLayout: ViewGroup,
        textColor: Int,
        font: String
    ) {
        for (i in 0 until parentLayout.childCount) {
            when (val view: View = parentLayout.getChildAt(i)) {
                is TextView -> {
                    (view as TextView).textSize = 16f
                    (view as TextView).setTextColor(textColor)
                    FontUtil.overrideFonts(ctx, view, font)
                }
                is Button -> {
                    (view as Button).textSize = 16f
                    (view as Button).setTextColor(textColor)
                    FontUtil.overrideFonts(ctx, view, font)
                }
                is ViewGroup -> {
                    deepChangeTextColor(ctx, view, textColor, font)
                }
            }
        }
    }

    /**
     * Replaces the item's title with a spannable copy whose whole length carries a
     * CustomTypefaceSpan built with the loaded font.
     */
    fun applyFontToMenuItem(context: Context, menuItem: MenuItem) {
        val font: Typeface? = ResourcesCompat.getFont(context, R.font.segoeui)
        val mNewTitle = SpannableString(menuItem.title)
        mNewTitle.setSpan(
            CustomTypefaceSpan("", 0, 15f, font), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        menuItem.title = mNewTitle
    }

    /**
     * Items inside each submenu are styled first, then the parent item, so every visible title
     * gets the font. A null navigationView throws at the !!.
     */
    fun applyFontFaceToNavigationViewMenuItem(
        navigationView: NavigationView?
    ) {
        val m: Menu = navigationView!!.menu
        for (i in 0 until m.size()) {
            val menuItem: MenuItem = m.getItem(i)
            val subMenu: SubMenu? = menuItem.subMenu
            if (subMenu != null && subMenu.size() > 0) {
                for (j in 0 until subMenu.size()) {
                    val subMenuItem = subMenu.getItem(j)
                    applyFontToMenuItem(navigationView.context, subMenuItem)
                }
            }
            applyFontToMenuItem(navigationView.context, menuItem)
        }
    }

    fun changeTextStyle(ctx: Context, view: TextView?, i: Int) {
        FontUtil.overrideFonts(ctx, view, i)
    }

    /**
     * i is the style passed unchanged to FontUtil.overrideFonts for every element.
     */
    fun changeTextStyle(ctx: Context, textView: Array<TextView>, i: Int) {
        for (i2 in textView.indices) {
            FontUtil.overrideFonts(ctx, textView[i2], i)
        }
    }

    /**
     * Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00", and 3,725,000 ms gives
     * "01:02:05".
     */
    fun toDuration(value: Long): String {
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(value),
            TimeUnit.MILLISECONDS.toMinutes(value) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(value) % TimeUnit.MINUTES.toSeconds(1)
        )
    }

    /**
     * Any failure, including missing duration metadata, which the !! turns into an exception,
     * yields 0 milliseconds.
     */
    private fun getVideoTime(context: Context?, uri: Uri): Long {
        var videoDuration: Long = 0
        try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(context, uri)
            videoDuration =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                    .toLong()
            mediaMetadataRetriever.release()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            videoDuration = 0
        }
        return videoDuration
    }

    /**
     * A file whose duration cannot be read formats as "00:00:00".
     */
    fun toDuration(context: Context?, uri: Uri): String {
        val duration = getVideoTime(context, uri)
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(duration),
            TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)
        )
    }

    /**
     * True only when the physical diagonal is at least 7 inches. For 1080 x 2340 pixels at 400
     * dpi, the sides are 2.7 and 5.85 inches and the diagonal about 6.44, so the result is false.
     */
    fun getDeviceMoreThan5Inch(context: Context): Boolean {
        return try {
            val metrics = context.resources.displayMetrics
            val yInches = metrics.heightPixels / metrics.ydpi
            val xInches = metrics.widthPixels / metrics.xdpi
            val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
            diagonalInches >= 7.0
        } catch (e: Exception) {
            false
        }
    }

    fun verifyInstallerId(context: Context): Boolean {
        // A list with valid installers package name
        val validInstallers: List<String> =
            java.util.ArrayList(listOf("com.android.vending", "com.google.android.feedback"))
        // The package name of the app that has installed your app
        val installer: String? = context.packageManager.getInstallerPackageName(context.packageName)

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer)
    }

    fun isMyServiceRunning(
        context: Context,
        serviceClass: Class<*>
    ): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Asks for every running service the platform will report and returns on the first class
        // name that matches.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Any other orientation value, including flipped ones, maps to 0 degrees.
     */
    fun exifToDegrees(exifOrientation: Int): Int {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270
        }
        return 0
    }

    /**
     * Copies the bitmap, then paints a vertical gradient between two fixed colours in SRC_IN mode.
     * The gradient therefore replaces colour only where the copy already has pixels, and keeps the
     * original alpha as its mask.
     */
    fun addGradient(originalBitmap: Bitmap): Bitmap? {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(updatedBitmap)

        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        val paint = Paint()
        val shader = LinearGradient(
            0f,
            0f,
            0f,
            height.toFloat(),
            -0xf2dae,
            -0xf8cfb,
            Shader.TileMode.CLAMP
        )
        paint.setShader(shader)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        return updatedBitmap
    }

    /**
     * Same as the two-colour version, but the colours are spread evenly from top to bottom because
     * the positions array is null; at least two colours are needed.
     */
    fun addGradient(originalBitmap: Bitmap, colors: IntArray): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(updatedBitmap)

        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        val paint = Paint()
        val shader = LinearGradient(
            0f,
            0f,
            0f,
            height.toFloat(),
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        paint.setShader(shader)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        return updatedBitmap
    }


    /**
     * Fires two one-shot bursts of 70 particles each from the view, one with pink stars and one
     * with white, using the same scale, speed, rotation and fade settings so they mix into one
     * effect.
     */
    fun particle(activity: Activity, view: View?) {
        val factory1 = ParticleSystem(activity, 100, R.drawable.star_pink, 800)
        factory1.setScaleRange(0.7f, 1.3f)
        factory1.setSpeedRange(0.1f, 0.25f)
        factory1.setRotationSpeedRange(90f, 180f)
        factory1.setFadeOut(200, AccelerateInterpolator())
        factory1.oneShot(view, 70)

        val factory = ParticleSystem(activity, 100, R.drawable.star_white, 800)
        factory.setScaleRange(0.7f, 1.3f)
        factory.setSpeedRange(0.1f, 0.25f)
        factory.setRotationSpeedRange(90f, 180f)
        factory.setFadeOut(200, AccelerateInterpolator())
        factory.oneShot(view, 70)
    }
}
