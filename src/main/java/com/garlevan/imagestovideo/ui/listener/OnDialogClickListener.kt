/*
 * Callbacks for dialog button and list-item clicks; each has an empty default body, so
 * implementers override only what they need.
 */
package com.garlevan.imagestovideo.ui.listener

import android.content.DialogInterface

interface OnDialogClickListener {
    fun onPositiveClick(dialog: DialogInterface?) {}

    fun onNeutralClick(dialog: DialogInterface?) {}

    fun onNegativeClick(dialog: DialogInterface?) {}

    fun onItemClick(
        dialog: DialogInterface?,
        which: Int,
    ) {}
}
