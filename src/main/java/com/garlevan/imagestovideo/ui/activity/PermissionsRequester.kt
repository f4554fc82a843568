/*
 * Permission handler for PermissionsActivity. It extends BasePermission with the activity's result
 * launcher and turns a grant or denial into changes on that screen's views.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Intent
import android.graphics.drawable.Animatable
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.perms.BasePermission
import unnamed.ActivityLauncher
import unnamed.AnimatableStarter
import unnamed.ResourceHelper
import unnamed.SnackBuilder
import unnamed.SnackType

class PermissionsRequester(
    private val activity: PermissionsActivity,
    appCompatActivity: AppCompatActivity,
    activityResultLauncher: ActivityLauncher<Intent, ActivityResult>
) : BasePermission(
    appCompatActivity,
    activityResultLauncher
) {

    /**
     * Shows a dismissible info snackbar in alertParent for 3000 ms, then stops the allow button's
     * progress and re-enables it. This undoes what GrantedAction did before the request, so the
     * user can try again.
     */
    override fun onPermissionDenied(requestCode: Int) {
        SnackBuilder.make(
            activity.asActivity(),
            SnackType.INFO
        ).setDismissible(
            true
        ).setDuration(
            3000
        ).setParentView(
            activity.alertParent
        ).setMessage(
            activity.resources.getString(
                R.string.permission_access_msg
            )
        ).show()
        activity.allowAccessButton.also {
            it.hideProgress()
            it.setEnableButton(true)
        }
    }

    /**
     * Loads the image folders, switches the label and body to the success texts in green, and
     * disables both buttons so the flow cannot be restarted.
     */
    override fun onPermissionGranted(requestCode: Int) {
        VideoCreatorApp.getInstance().loadImageFolders()
        activity.permissionLabelText.apply {
            text = ResourceHelper.getString(
                activity.asActivity(),
                R.string.alert_title_success_label
            )
            setTextColor(
                ResourceHelper.getColor(
                    activity.asActivity(),
                    R.color.colorGreen
                )
            )
        }
        activity.permissionBodyText.text = ResourceHelper.getString(
            activity.asActivity(),
            R.string.storage_permission_granted_msg
        )
        activity.allowAccessButton.also {
            it.hideProgress()
            it.setEnableButton(false)
        }
        activity.denyAccessButton.setEnableButton(false)
        // The animated_check drawable must be Animatable for the cast to succeed.
        // AnimatableStarter starts it after 1000 ms on mainHandler and reports to
        // permissionCallback, which waits another 1000 ms before opening MainActivity.
        activity.permissionLogo.also {
            it.setImageResource(R.drawable.animated_check)
            (it.drawable as Animatable).also { check ->
                AnimatableStarter(
                    check,
                    PermissionsActivity.mainHandler,
                    activity.permissionCallback
                ).startDelayed(
                    1000L
                )
            }
            // A static check circle is set as the background behind the animated image.
            it.background = ResourceHelper.getDrawable(
                activity.asActivity(),
                R.drawable.ic_check_circle_50dp
            )
        }
    }

}
