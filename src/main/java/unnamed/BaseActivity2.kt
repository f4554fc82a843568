/*
 * Base activity that wraps each new base context through LocaleManager, makes the status bar
 * transparent with content laid out behind it, and routes back presses through a flag and a
 * subclass hook. onCreate runs PackageChecker.check, then the status-bar styling, then
 * AppConstants.isOwnPackage; a false result finishes the activity and ends the process before
 * VideoUtils.setActivityTitle runs. The toolbar home button calls onBackPressed, so it follows the
 * same skipBackPress rule.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.LocaleManager
import kotlin.system.exitProcess

open class BaseActivity2 : AppCompatActivity() {
    /**
     * Created on the first read of activityResultLauncher, not when the activity is constructed.
     */
    private val lazyRegistrar: ActivityLauncher<Intent, ActivityResult> by lazy {
        ActivityLauncher.createForIntent(asActivity())
    }

    /**
     * Starts true, so by default a back press does not finish the activity and only
     * onBackPressedHook runs, until setSkipBackPress(false) is called.
     */
    private var skipBackPress = true

    open fun onBackPressedHook() {
        //no op
    }

    val activityResultLauncher: ActivityLauncher<Intent, ActivityResult>
        get() {
            return lazyRegistrar
        }

    fun asActivity(): AppCompatActivity {
        return this
    }

    fun getActivity(): AppCompatActivity = this

    fun getContext(): AppCompatActivity = this

    fun getActivityContext(): AppCompatActivity = this

    fun setSkipBackPress(skipBackPress: Boolean) {
        this.skipBackPress = skipBackPress
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves every other window flag as it
     * was; assigning the attributes back is what applies the change.
     */
    fun setTranslucentStatus(on: Boolean) {
        val window = window
        val winParams = window.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        window.attributes = winParams
    }

    /**
     * Below API 23 the status bar is made translucent; from API 23 that flag is cleared and the
     * bar color is set to transparent instead. Both paths lay content out behind the status bar.
     */
    fun applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTranslucentStatus(true)
        }
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTranslucentStatus(false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val localeManager = LocaleManager(newBase)
        super.attachBaseContext(localeManager.localizedContext)
    }

    override fun onBackPressed() {
        if (!skipBackPress) {
            super.onBackPressed()
            overridePendingTransition(R.anim.nothing, R.anim.trans_right_out)
        }
        onBackPressedHook()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleManager(asActivity()).localizedContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PackageChecker.check(asActivity())
        applyStatusBarStyle()
        if (!AppConstants.isOwnPackage(asActivity())) {
            finish()
            exitProcess(0)
        }
        VideoUtils.setActivityTitle(asActivity())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
