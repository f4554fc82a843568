/*
 * Single-method listener for a clicked view, its position and its typed model, so a Kotlin lambda
 * can implement it.
 */
package com.garlevan.imagestovideo.ui.listener

import android.view.View

fun interface OnItemClickListener<T> {
    fun onItemClick(
        view: View,
        position: Int,
        model: T,
    )
}
