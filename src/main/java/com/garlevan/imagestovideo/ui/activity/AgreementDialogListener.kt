package com.garlevan.imagestovideo.ui.activity

import android.content.DialogInterface
import unnamed.DialogClickListener

class AgreementDialogListener : DialogClickListener {

    override fun onPositiveClick(dialogInterface: DialogInterface?) {
        super.onPositiveClick(dialogInterface)
        // OK only dismisses. A null dialogInterface leaves nothing to close.
        dialogInterface?.dismiss()
    }

}
