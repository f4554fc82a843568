/*
 * Reports the chosen entry of a single-choice list as its index, optional name and typed value.
 */
package com.garlevan.imagestovideo.ui.listener

interface OnSingleChoiceItemsSelectedListener<V> {
    fun onSelected(
        index: Int,
        name: String?,
        value: V,
    )
}
