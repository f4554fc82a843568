/*
 * Small pieces used around the more-apps list: a selection callback, two display modes, a
 * store-page fallback, two dp-to-pixel conversions, recursive font styling and short install
 * counts.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/** Told which listed package the user picked. */
interface PackageSelectionListener {
    fun onPackageSelected(pkg: String, index: Int)
}

/** How the more-apps list is shown. */
enum class DisplayMode { NORMAL, SHEET_BOTTOM }

/** When the more-apps list cannot be shown, the developer's page in the store opens instead. */
object FallbackHandler {
    fun handle(context: Context) = SocialIntents.openDeveloperPage(context)
}

/** dp to pixels with the context's density. */
object ScreenUtils {
    /**
     * context!! throws on a null context. The result is dp times that context's density, so 10 dp
     * at density 2.75 gives 27.5.
     */
    fun scaled(context: Context?, dp: Int): Float = dp * context!!.resources.displayMetrics.density
}

/** dp to pixels with the system density. */
object PixelConverter {
    /**
     * Needs no context, because it reads the density from the system resources.
     */
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}

/** Puts a font on every text in a view tree. */
object ViewStyler {
    fun applyStyle(context: Context, view: View, fontRes: Int) {
        if (view is TextView) view.typeface = ResourcesCompat.getFont(context, fontRes)
        // Walks the whole tree depth first, so TextViews nested at any level get the font.
        if (view is ViewGroup) for (i in 0 until view.childCount) applyStyle(context, view.getChildAt(i), fontRes)
    }
}

/** Install counts as short text: 1234 -> "1K+", 5000000 -> "5M+". */
object InstallsFormatter {
    fun format(installs: Number): String {
        // toLong drops any fraction, so 999.9 counts as 999.
        val n = installs.toLong()
        return when {
            // Integer division truncates, so 1_999_999 gives "1M+". Anything below 1000, negatives
            // included, is printed bare.
            n >= 1_000_000_000 -> "${n / 1_000_000_000}B+"
            n >= 1_000_000 -> "${n / 1_000_000}M+"
            n >= 1_000 -> "${n / 1_000}K+"
            else -> "$n"
        }
    }
}
