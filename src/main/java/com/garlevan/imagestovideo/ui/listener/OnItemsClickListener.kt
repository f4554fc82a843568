/*
 * Listener for short and long clicks on the item at a position; the view passed in may be null.
 */
package com.garlevan.imagestovideo.ui.listener

import android.view.View

interface OnItemsClickListener {
    fun onItemClick(
        view: View?,
        position: Int,
    )

    fun onLongItemClick(
        view: View?,
        position: Int,
    )
}
