/*
 * Action handed to the allow button's animation: it disables the button and shows its progress,
 * then opens the main screen if permissions are already granted, or else asks permissionRequester
 * to request them.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Intent
import com.garlevan.imagestovideo.ui.perms.BasePermission

class GrantedAction(
    private val activity: PermissionsActivity
) : () -> Unit {

    fun PermissionsActivity.navigateToMain() {
        allowAccessButton.hideProgress()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun onPermissionGranted() {
        activity.allowAccessButton.also {
            it.setEnableButton(false)
            it.showProgress()
        }
        when (BasePermission.verifyGranted(activity.asActivity())) {
            // 2500 ms pass before navigateToMain, which hides the progress, opens MainActivity and
            // finishes the permission screen.
            true -> PermissionsActivity.mainHandler.postDelayed({ activity.navigateToMain() }, 2500)
            else -> activity.permissionRequester.requestPermissions()
        }
    }

    override fun invoke() {
        onPermissionGranted()
    }

}
