/*
 * Replaces the cropper's texture-size lookup in tests that list this shadow, so CropImageActivity
 * gets a fixed 2048 instead of querying EGL and can load and crop images.
 */
package com.garlevan.imagestovideo.ui.activity.photoeditor

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only: the cropper asks EGL for the largest texture size. Robolectric never loads
 * javax.microedition.khronos.egl.EGLContext in its sandbox, so the plain EGLImpl's native init
 * fails with an UnsatisfiedLinkError the cropper doesn't catch. Answered here with the cropper's
 * own value for a device whose EGL query fails.
 */
@Implements(className = "com.canhub.cropper.BitmapUtils")
class ShadowCropperBitmapUtils {
    @Implementation
    fun getMaxTextureSize(): Int = 2048
}
