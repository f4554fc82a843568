/*
 * Holds one process-wide Context that must be set by initialize before any other member is read.
 * Every other property derives from the context getter, so they all throw the same
 * NullPointerException until initialization happens.
 */
package com.garlevan.imagestovideo.util

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater

object BaseApp {

    private var ctx: Context? = null

    val context: Context
        get() {
            synchronized(BaseApp::class.java) {
                // Passing null to initialize resets the holder, so reads fail again afterward.
                if (ctx == null) throw NullPointerException("Call BaseApp.initialize(context) within your Application " + "onCreate() method.")
                return ctx!!
            }
        }

    val assets: AssetManager
        get() = context.assets

    val metrics: DisplayMetrics
        get() = resources.displayMetrics

    val configuration: Configuration
        get() = resources.configuration

    val theme: Resources.Theme
        get() = context.theme

    /**
     * Builds an inflater on every access rather than caching one.
     */
    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    val resources: Resources
        get() = context.resources

    fun initialize(context: Context?) {
        this.ctx = context
    }

    /**
     * Multiplies dp by the display density: with a density of 2.0, dimension(16) returns 32f
     * pixels.
     */
    fun dimension(dp: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), BaseApp.metrics)
    }

    fun dimension(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, BaseApp.metrics)
    }
}
