/*
 * Function object that, when invoked, disables the deny button and closes this activity together
 * with the rest of its affinity.
 */
package com.garlevan.imagestovideo.ui.activity

class DeniedAction(private val activity: PermissionsActivity) : () -> Unit {

    fun onPermissionDenied() {
        activity.denyAccessButton.setEnableButton(false)
        activity.finishAffinity()
    }

    override fun invoke() {
        onPermissionDenied()
    }

}
