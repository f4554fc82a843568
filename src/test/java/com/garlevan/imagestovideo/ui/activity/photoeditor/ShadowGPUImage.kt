/*
 * Makes GPUImage's filtered-bitmap call return an immutable ARGB_8888 copy of its input, so the
 * editor's save gets back an image of the same size and pixels.
 */
package com.garlevan.imagestovideo.ui.activity.photoeditor

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only: Robolectric has no OpenGL, so the GPU pass is answered here. The editor saves through
 * GPUImage's default filter, which passes every pixel through unchanged: its output is a copy.
 */
@Implements(GPUImage::class)
class ShadowGPUImage {
    @Implementation
    fun getBitmapWithFilterApplied(bitmap: Bitmap, recycle: Boolean): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
}
