/*
 * Implementers override only the events they care about, and the rest keep their empty bodies.
 * onDismiss alone takes a nullable DialogInterface.
 */
package unnamed

import android.content.DialogInterface
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener

/**
 * A DialogBuilder listener that also names the dialog's show, cancel, dismiss and button events;
 * every method has an empty default.
 */
interface DialogListener : OnDialogClickListener {
    fun onShow(di: DialogInterface) {}

    fun onCancel(di: DialogInterface) {}

    fun onDismiss(dialogInterface: DialogInterface?) {}

    fun onButtonClick(di: DialogInterface, btn: Int) {}
}
