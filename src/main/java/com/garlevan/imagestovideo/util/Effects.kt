/*
 * Each call builds fresh arrays, so a caller can change one without affecting the others.
 * getApplyingEffects lists the filters in a fixed order.
 */
package com.garlevan.imagestovideo.util

/**
 * The photo editor's filters as 4x5 colour matrices (android.graphics.ColorMatrix layout: one row
 * of R, G, B, A multipliers and an offset per output channel). Entry 0 is the unfiltered photo.
 */
object Effects {
    fun identityMatrix() = floatArrayOf(
        1f, 0f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f)

    /**
     * Each row adds up to more than 1, so bright colours reach the 255 cap.
     */
    fun getColorMatrixSepia() = floatArrayOf(
        0.393f, 0.769f, 0.189f, 0f, 0f,
        0.349f, 0.686f, 0.168f, 0f, 0f,
        0.272f, 0.534f, 0.131f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f)

    /**
     * Every output channel gets the same weighted sum, and the weights add up to 1, so white stays
     * at 255.
     */
    private fun grayscale() = floatArrayOf(
        0.299f, 0.587f, 0.114f, 0f, 0f,
        0.299f, 0.587f, 0.114f, 0f, 0f,
        0.299f, 0.587f, 0.114f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f)

    /**
     * Each channel becomes 255 minus itself, so 200 gives 55.
     */
    private fun invert() = floatArrayOf(
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f)

    /** Scales each channel and adds an offset to it. */
    private fun tint(r: Float, g: Float, b: Float, offset: Float = 0f) = floatArrayOf(
        r, 0f, 0f, 0f, offset,
        0f, g, 0f, 0f, offset,
        0f, 0f, b, 0f, offset,
        0f, 0f, 0f, 1f, 0f)

    /**
     * tint(1.5, 1.5, 1.5, -64) keeps 128 at 128 but pushes 200 to 236 and 50 to 11, raising
     * contrast; an offset of 40 brightens every channel by 40.
     */
    fun getApplyingEffects(): Array<FloatArray> = arrayOf(
        identityMatrix(),
        getColorMatrixSepia(),
        grayscale(),
        invert(),
        tint(1.2f, 1.0f, 0.8f),
        tint(0.8f, 1.0f, 1.2f),
        tint(1.5f, 1.5f, 1.5f, -64f),
        tint(1.0f, 1.0f, 1.0f, 40f),
        tint(1.1f, 0.9f, 1.1f),
        tint(0.9f, 1.2f, 0.9f))
}
