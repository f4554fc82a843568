package com.garlevan.imagestovideo.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid whose span count is the available space divided by columnWidth, with at least one span.
 */
class AutoFitGridLayoutManager(context: Context, columnWidth: Int) : GridLayoutManager(context, 1) {
	private var columnWidth = 0
	private var dirty = true
	private fun setColumnWidth(newColumnWidth: Int) {
		if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
			columnWidth = newColumnWidth
			dirty = true
		}
	}

	/**
	 * The span count is recomputed only after the column width changes, not on every pass.
	 */
	override fun a1(recycler: RecyclerView.v?, state: RecyclerView.z) {
		if (dirty && columnWidth > 0) {
			val totalSpace: Int
			totalSpace = if (s2() == VERTICAL) {
				r0() - h0() - g0()
			} else {
				X() - j0() - e0()
			}
			// For example, 1080 / 300 gives 3 spans. Any space narrower than one column still
			// gives 1.
			val spanCount = Math.max(1, totalSpace / columnWidth)
			i3(spanCount)
			dirty = false
		}
		super.a1(recycler, state)
	}
	
	init {
		// Here columnWidth is the constructor argument, not the property, which is still 0.
		setColumnWidth(columnWidth)
	}
}
