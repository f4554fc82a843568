/*
 * Wraps the cropper library in startActivityForResult style. activity(uri) returns a builder, and
 * start builds the library's intent with a fresh output file and launches it. The caller then
 * passes onActivityResult's data to getActivityResult to read the crop.
 */
package com.garlevan.imagestovideo.ui.activity.photoeditor.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import java.io.File

/**
 * Opens the crop screen (the served cropper's CropImageActivity) on an image for result
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE and reads what it returns. The cropped image is written to a
 * file in the cache directory, so the result's uri is a file uri.
 */
object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    fun activity(uri: Uri) = ActivityBuilder(uri)

    /**
     * Null when data is null or carries no result extra.
     */
    fun getActivityResult(data: Intent?): com.canhub.cropper.CropImage.ActivityResult? =
        data?.getParcelableExtra(com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_RESULT)

    class ActivityBuilder(private val source: Uri) {
        private val options = CropImageOptions()

        fun setActivityTitle(title: CharSequence) = apply { options.activityTitle = title }

        fun start(activity: Activity) {
            // A millisecond-stamped name gives each crop its own file in the cache directory.
            options.customOutputUri = Uri.fromFile(File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg"))
            activity.startActivityForResult(
                CropImageContract().createIntent(activity, CropImageContractOptions(source, options)),
                CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }
}
