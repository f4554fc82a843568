/*
 * Pairs a font's display name with its loaded Typeface; either may be null, and both are fixed
 * once constructed.
 */
package com.garlevan.imagestovideo.ui.model

import android.graphics.Typeface

class Font(
    fontName: String?,
    fontTypeFace: Typeface?,
) {
    val fontName: String?
    val fontTypeFace: Typeface?

    init {
        this.fontName = fontName
        this.fontTypeFace = fontTypeFace
    }
}
