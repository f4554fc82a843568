/*
 * Toolbar that shows its title in its own TextView child and keeps that view horizontally centred
 * across the full toolbar width. The init block styles the view with the theme's title text
 * appearance and adds it, and setTitle then writes to it instead of the built-in title.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garlevan.imagestovideo.R

class CenteredToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle) : Toolbar(context, attrs, defStyleAttr) {
	private val titleView: TextView = TextView(getContext())
	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		super.onLayout(changed, l, t, r, b)
		// Runs after Toolbar's own layout, so this centred x replaces wherever Toolbar placed the
		// child.
		titleView.x = ((width - titleView.width) / 2).toFloat()
	}

	override fun setTitle(title: CharSequence) {
		// Toolbar's constructor calls this before titleView is assigned.
		@Suppress("SENSELESS_COMPARISON")
		if (titleView == null) return
		titleView.text = title
	}

	init {
		val titleTextAppearance: Int
		run {
			val typedArray = context.theme.obtainStyledAttributes(
				attrs,
				intArrayOf(R.attr.titleTextAppearance),
				defStyleAttr,
				0
			)
			titleTextAppearance = try {
				typedArray.getResourceId(0, 0)
			} finally {
				typedArray.recycle()
			}
		}
		// A resource id of 0 means no appearance was resolved, so the TextView keeps its default
		// style.
		if (titleTextAppearance > 0) {
			titleView.setTextAppearance(context, titleTextAppearance)
		}
		addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
	}
}
