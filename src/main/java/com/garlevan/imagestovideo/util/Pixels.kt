/*
 * Returns the current display width in pixels from the context's resources.
 */
package com.garlevan.imagestovideo.util

import android.content.Context

object Pixels {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
