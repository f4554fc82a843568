/*
 * Wraps ContextCompat and Resources lookups behind one object that takes a nullable Context. Every
 * method unwraps the context with !!, so a null context throws NullPointerException instead of
 * returning a default.
 */
package com.garlevan.imagestovideo.util

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourcesCompat {
    fun getDrawable(context: Context?, resourceID: Int): Drawable {
        return ContextCompat.getDrawable(context!!, resourceID)!!
    }

    fun getColor(context: Context?, resourceID: Int): Int {
        return ContextCompat.getColor(context!!, resourceID)
    }

    fun getString(context: Context?, res: Int): String {
        return context!!.resources.getString(res)
    }

    fun getFont(context: Context?, resourceID: Int): Typeface? {
        // The name is fully qualified because this object shadows the androidx ResourcesCompat
        // name inside this package.
        return androidx.core.content.res.ResourcesCompat.getFont(context!!, resourceID)
    }

    fun getBoolean(context: Context?, resourceID: Int): Boolean {
        return context!!.resources.getBoolean(resourceID)
    }

    fun getDimension(context: Context?, resourceID: Int): Float {
        return context!!.resources.getDimension(resourceID)
    }

    fun getDimensionToPixel(context: Context?, resourceID: Int): Float {
        // getDimension has already scaled the value to pixels, and the result is divided by 2.5:
        // for example, a 20px dimension yields 8f.
        return context!!.resources.getDimension(resourceID) / 2.5f
    }

    fun getDimensionPixelSize(context: Context?, resourceID: Int): Int {
        return context!!.resources.getDimensionPixelSize(resourceID)
    }
}
