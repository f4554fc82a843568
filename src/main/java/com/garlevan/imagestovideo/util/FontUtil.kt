/*
 * Walks a view tree depth-first and sets a typeface on every TextView it finds, loading the font
 * from a font resource id or from an asset path. Each overload recurses into ViewGroup children,
 * so one call on a layout root restyles all text inside it, and views that are neither kind are
 * left alone. Every recursive call has its own try, so a failure on one TextView is printed and
 * its siblings are still processed.
 */
package com.garlevan.imagestovideo.util

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

object FontUtil {
    fun overrideFonts(context: Context?, v: View?, fontResId: Int) {
        try {
            if (v is ViewGroup) {
                val vg = v
                for (i in 0 until vg.childCount) {
                    val child = vg.getChildAt(i)
                    overrideFonts(context, child, fontResId)
                }
            } else if (v is TextView) {
                val tv = v
                // This resolves to the androidx ResourcesCompat through the explicit import, not
                // to the same-named object in this package; a null context throws at the !! and is
                // caught below.
                tv.typeface = ResourcesCompat.getFont(context!!, fontResId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun overrideFonts(context: Context?, v: View, path: String) {
        try {
            if (v is ViewGroup) {
                val vg = v
                for (i in 0 until vg.childCount) {
                    val child = vg.getChildAt(i)
                    overrideFonts(context, child, path)
                }
            } else if (v is TextView) {
                val tv = v
                tv.typeface = Typeface.createFromAsset(context!!.assets, path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The children of a ViewGroup are handed to the String-path overload, so the recursion below
     * the root continues there rather than in this overload.
     */
    fun overrideFonts(context: Context, v: View) {
        try {
            if (v is ViewGroup) {
                val vg = v
                for (i in 0 until vg.childCount) {
                    val child = vg.getChildAt(i)
                    overrideFonts(context, child, "")
                }
            } else if (v is TextView) {
                val tv = v
                tv.typeface = Typeface.createFromAsset(context.assets, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
