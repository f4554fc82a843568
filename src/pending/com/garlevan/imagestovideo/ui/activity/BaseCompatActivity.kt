/*
 * A base activity for others to extend. It lays content out edge-to-edge behind the status bar,
 * applies the locale from LocaleManager when the base context is attached and on configuration
 * changes, registers a result launcher when constructed, and ends the process in onCreate if
 * Config.isCompatible returns false.
 */
package com.garlevan.imagestovideo.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.garlevan.imagestovideo.encryption.Config
import com.garlevan.imagestovideo.prefs.LocaleManager
import com.garlevan.imagestovideo.ui.perms.BetterActivityResult
import com.garlevan.imagestovideo.util.Utils
import kotlin.system.exitProcess

@SuppressLint("Registered")
open class BaseCompatActivity : AppCompatActivity() {
    @SuppressLint("ObsoleteSdkInt")
    private fun setWindowFlag(binds: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or binds
        } else {
            winParams.flags = winParams.flags and binds.inv()
        }
        win.attributes = winParams
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun setupWindow() {
        // Below API 23 the status bar is made translucent by a flag; from 23 that flag is cleared
        // and a transparent color is used instead.
        if (Build.VERSION.SDK_INT < 23) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        if (Build.VERSION.SDK_INT >= 23) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * As a field initializer, this registers during construction, which the Activity Result API
     * requires to happen before the activity starts.
     */
    val activityLauncher: BetterActivityResult<Intent, ActivityResult> =
        BetterActivityResult.registerActivityForResult(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The returned context is ignored here.
        LocaleManager(this).setLocale()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.changeStatusBarColor(this)
        setupWindow()
        // Terminate the app when the compatibility check fails
        if (!Config.isCompatible(this)) {
            finish()
            exitProcess(0)
        }
    }

    override fun attachBaseContext(context: Context?) {
        // Throws if context is null.
        val lang = LocaleManager(context!!).setLocale()
        super.attachBaseContext(lang)
    }
}
