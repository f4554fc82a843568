/*
 * Runs a permission flow for media or storage access in an Activity and reports how it ends
 * through two abstract callbacks. requestPermissions checks the fixed permission set. If every
 * permission is already held it reports a grant; otherwise it shows an explanatory dialog on API
 * 23 and up before asking the system. The host Activity must pass its onRequestPermissionsResult
 * call on to this class. A refused reply leads to a second dialog that can open the app's Settings
 * page through the injected ActivityLauncher, and the permissions are checked again on return. The
 * requestCode given to the callbacks shows which path ended: PERMISSION_REQUEST_CODE from the
 * first step, -1 for a later grant, 0 for a later denial.
 */
package com.garlevan.imagestovideo.ui.perms

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import com.garlevan.imagestovideo.util.ResourcesCompat
import java.util.HashMap
import unnamed.ActivityLauncher
import unnamed.DialogBuilder

abstract class BasePermission(
    private val context: Activity, private val activityLauncher: ActivityLauncher<Intent, ActivityResult>
) {


    enum class PermissionResult {
        PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_RATIONALE
    }

    enum class PermissionDialogResult {
        ALLOW, CANCEL
    }

    /**
     * Reduces the check to two outcomes: GRANTED when verifyGranted accepts the whole array,
     * otherwise RATIONALE, so a missing permission goes through the explanatory dialog before the
     * system prompt.
     */
    private fun checkAllPermissions(
        permissions: Array<String>, ma: ((PermissionResult) -> Unit)? = null
    ) {
        if (verifyGranted(context, permissions)) {
            ma?.invoke(PermissionResult.PERMISSION_GRANTED)
        } else {
            ma?.invoke(PermissionResult.PERMISSION_RATIONALE)
        }
    }

    /**
     * Opens this package's details page in system Settings. The returned ActivityResult is not
     * read; the default permission set is checked again instead, giving onPermissionGranted(-1) or
     * onPermissionDenied(0).
     */
    private fun openAppSetting() {
        activityLauncher.launch(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                    "package", context.packageName, null
                )
            ), object : ActivityLauncher.ResultCallback<ActivityResult> {
                override fun invoke(result: ActivityResult) {
                    if (verifyGranted(context))
                        onPermissionGranted(-1)
                    else
                        onPermissionDenied(0)
                }
            })
    }

    /**
     * Below API 23 permissions come with the install, so no dialog is shown and ALLOW is reported
     * at once.
     */
    private fun requestPermissionDialog(ma: ((PermissionDialogResult) -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showDialog(
                arrayOf(
                    R.string.permission_storage_rationale_msg,
                    R.string.allow_access_label,
                    R.string.cancel_label
                ),
                object : OnDialogClickListener {
                    override fun onNegativeClick(di: DialogInterface?) {
                        super.onNegativeClick(di)
                        ma?.invoke(PermissionDialogResult.CANCEL)
                    }

                    override fun onPositiveClick(di: DialogInterface?) {
                        super.onPositiveClick(di)
                        ma?.invoke(PermissionDialogResult.ALLOW)
                    }
                })
        } else {
            ma?.invoke(PermissionDialogResult.ALLOW)
        }
    }

    abstract fun onPermissionGranted(requestCode: Int)

    abstract fun onPermissionDenied(requestCode: Int)

    /**
     * Has the same shape as requestPermissionDialog, but its positive button leads to the Settings
     * page, because it is shown after the system has already refused.
     */
    private fun requestRationaleDialog(ma: (PermissionDialogResult) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showDialog(
                arrayOf(
                    R.string.permission_storage_rationale_msg,
                    R.string.open_setting,
                    R.string.cancel_label
                ),
                object : OnDialogClickListener {
                    override fun onNegativeClick(di: DialogInterface?) {
                        super.onNegativeClick(di)
                        ma.invoke(PermissionDialogResult.CANCEL)
                    }

                    override fun onPositiveClick(di: DialogInterface?) {
                        super.onPositiveClick(di)
                        ma.invoke(PermissionDialogResult.ALLOW)
                    }
                })
        } else {
            ma.invoke(PermissionDialogResult.ALLOW)
        }
    }

    /**
     * integers holds, in order, the message resource (formatted with the app name as its
     * argument), the positive label and the negative label, so it needs at least three entries.
     */
    private fun showDialog(integers: Array<Int>, listener: OnDialogClickListener?) {
        DialogBuilder.create(context).apply {
            setMessage(
                String.format(
                    ResourcesCompat.getString(context, integers[0]),
                    ResourcesCompat.getString(context, R.string.app_name)
                )
            )
            setPositiveText(ResourcesCompat.getString(context, integers[1]))
            setNegativeText(ResourcesCompat.getString(context, integers[2]))
            // Wraps the caller's listener so that each button first forwards the click and then
            // dismisses the dialog.
            setListener(object : OnDialogClickListener {
                override fun onNegativeClick(di: DialogInterface?) {
                    super.onNegativeClick(di)
                    listener?.onNegativeClick(di!!)
                    di?.dismiss()
                }

                override fun onPositiveClick(di: DialogInterface?) {
                    super.onPositiveClick(di)
                    listener?.onPositiveClick(di!!)
                    di?.dismiss()
                }

            })
            // With the dialog not cancelable, Back or an outside tap cannot close it, so one of
            // the two callbacks always ends the flow.
            setCancelable(false)
            build()
            show()
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Replies with another request code, or with empty grantResults, are ignored. The returned
        // permissions are checked again with checkSelfPermission instead of reading grantResults.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) if (verifyGranted(
                context, permissions as Array<String>
            )
        ) onPermissionGranted(-1)
        else requestRationaleAgain()
    }

    /**
     * A cancel here ends the flow with onPermissionDenied(0); ALLOW sends the user to Settings,
     * whose return is handled in openAppSetting.
     */
    private fun requestRationaleAgain() {
        requestRationaleDialog { result ->
            when (result) {
                PermissionDialogResult.ALLOW -> {
                    openAppSetting()
                }

                PermissionDialogResult.CANCEL -> {
                    onPermissionDenied(0)
                }
            }
        }
    }

    /**
     * Entry point. When everything is already granted, the callback receives
     * PERMISSION_REQUEST_CODE rather than -1.
     */
    fun requestPermissions() {
        checkAllPermissions(NECESSARY_PERMISSIONS) { result ->
            when (result) {

                PermissionResult.PERMISSION_GRANTED -> onPermissionGranted(PERMISSION_REQUEST_CODE)

                PermissionResult.PERMISSION_DENIED -> {
                    ActivityCompat.requestPermissions(
                        context, NECESSARY_PERMISSIONS, PERMISSION_REQUEST_CODE
                    )
                }

                PermissionResult.PERMISSION_RATIONALE -> requestPermissionDialog { it ->
                    when (it) {
                        PermissionDialogResult.ALLOW -> ActivityCompat.requestPermissions(
                            context, NECESSARY_PERMISSIONS, PERMISSION_REQUEST_CODE
                        )

                        // Declining the first dialog reports a denial without ever showing the
                        // system prompt.
                        PermissionDialogResult.CANCEL -> onPermissionDenied(PERMISSION_REQUEST_CODE)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Must match the code passed to requestPermissions so onRequestPermissionsResult accepts the reply.
         */
        private const val PERMISSION_REQUEST_CODE = 100197

        /**
         * On API levels below 23 this always returns true without checking. When the array is null
         * or empty the map stays empty and the result is false.
         */
        fun verifyGranted(context: Context, ss: Array<out String>? = NECESSARY_PERMISSIONS): Boolean {
            // Stores one entry per permission, so a repeated name in ss counts only once.
            val result: MutableMap<String, PermissionResult> = HashMap()
            return if (Build.VERSION.SDK_INT < 23) true else {
                if (ss != null) {
                    for (permission in ss) {
                        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) result[permission] =
                            PermissionResult.PERMISSION_GRANTED
                        else result[permission] = PermissionResult.PERMISSION_DENIED
                    }
                }
                // Every permission must be granted
                for (perm in result) if (perm.value != PermissionResult.PERMISSION_GRANTED) return false
                result.isNotEmpty()
            }
        }

        /**
         * Returns the companion's own array instance, so a caller that writes into it changes the
         * set that every later check uses.
         */
        fun storagePermissions() = NECESSARY_PERMISSIONS

        /**
         * Returns true as soon as any single permission should show a rationale, and false only
         * when none should. Below Lollipop it returns true without asking.
         */
        fun verifyRationale(context: Activity, permissions: Array<String> = NECESSARY_PERMISSIONS): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (permission in permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                        return true
                    }
                }
            } else {
                return true
            }
            return false
        }


        // API 33 grants no storage permission: images, audio and video each have their own.
        private val NECESSARY_PERMISSIONS = if (Build.VERSION.SDK_INT >= 33) arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
        ) else arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

}
