/*
 * Every method passes its arguments unchanged to one helper and returns what that helper returns,
 * so the behaviour lives in Utils and FontUtil. The five font methods all reach
 * FontUtil.overrideFonts with the same three arguments and differ only in name.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.garlevan.imagestovideo.util.FontUtil
import com.garlevan.imagestovideo.util.Utils
import com.google.android.material.navigation.NavigationView

/**
 * The names the screens call for the helpers of util/Utils and util/FontUtil; each one runs the
 * helper there. [check] styles the status bar only: the package check is AppConstants.isOwnPackage.
 */
object PackageChecker {
    fun check(activity: Activity) = Utils.changeStatusBarColor(activity)

    fun applyFont(context: Context?, view: View?, fontRes: Int) = FontUtil.overrideFonts(context, view, fontRes)

    fun applyStyle(context: Context?, view: View?, fontRes: Int) = FontUtil.overrideFonts(context, view, fontRes)

    fun applyTypeface(context: Context?, view: View?, fontRes: Int) = FontUtil.overrideFonts(context, view, fontRes)

    fun setupDecorView(context: Context?, view: View?, fontRes: Int) = FontUtil.overrideFonts(context, view, fontRes)

    fun styleWindow(context: Context?, view: View?, fontRes: Int) = FontUtil.overrideFonts(context, view, fontRes)

    fun setLinks(textView: TextView, links: Array<String>, spans: Array<ClickableSpan>) =
        Utils.makeLinks(textView, links, spans)

    fun applyFontToNavigation(navigationView: NavigationView?, fontRes: Int) =
        Utils.applyFontFaceToNavigationViewMenuItem(navigationView)

    fun isApiLevelAtLeast(version: Int) = Utils.isAtLeastVersion(version)

    /**
     * The dp amount is a Float here, unlike the Int taken by ScreenUtils and PixelConverter.
     */
    fun dpToPixels(context: Context?, dp: Float) = Utils.dp(context, dp)

    fun isPackageInstalled(pkg: String, packageManager: PackageManager) = Utils.isPackageInstalled(pkg, packageManager)
}
