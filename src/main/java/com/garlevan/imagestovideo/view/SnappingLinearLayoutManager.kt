/*
 * Swaps in a LinearSmoothScroller that aligns the target's start edge with the list's start on
 * both axes, instead of stopping as soon as the target is visible.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smooth scroll stops with the target item at the start of the list.
 */
class SnappingLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getHorizontalSnapPreference() = SNAP_TO_START
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }
        // startSmoothScroll replaces any smooth scroll already in progress.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
