/*
 * Grid layout manager that picks its span count from the space available and a fixed column width.
 * It recomputes the count on the next layout after the column width changes.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoFitGridLayoutManager(context: Context, columnWidth: Int) : GridLayoutManager(context, 1) {
	private var columnWidth = 0
	private var dirty = true
	private fun setColumnWidth(newColumnWidth: Int) {
		if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
			columnWidth = newColumnWidth
			dirty = true
		}
	}

	override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
		if (dirty && columnWidth > 0) {
			val totalSpace: Int
			totalSpace = if (orientation == VERTICAL) {
				width - paddingRight - paddingLeft
			} else {
				height - paddingTop - paddingBottom
			}
			// Counts the whole columns that fit, with a minimum of one: 1080 px of space and 300
			// px columns gives 3, and 200 px gives 1. Because dirty is cleared here, a size change
			// alone does not recompute the count.
			val spanCount = Math.max(1, totalSpace / columnWidth)
			setSpanCount(spanCount)
			dirty = false
		}
		super.onLayoutChildren(recycler, state)
	}
	
	init {
		setColumnWidth(columnWidth)
	}
}
