/*
 * Dialog click listener whose positive-button handler runs the inherited behaviour and then
 * dismisses the dialog when one is passed.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.DialogInterface
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener

class AgreementDialogListener : OnDialogClickListener {

    override fun onPositiveClick(dialogInterface: DialogInterface?) {
        super.onPositiveClick(dialogInterface)
        dialogInterface?.dismiss()
    }

}
