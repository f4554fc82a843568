/*
 * Gathers the generated styleable attribute arrays in one object, and @JvmField makes each a plain
 * static field that Java code reads without a getter.
 */
package unnamed

import com.garlevan.imagestovideo.R

/**
 * The attribute sets the custom views read (R.styleable).
 */
object StyleableIds {
    @JvmField val previewImageViewAttrs: IntArray = R.styleable.PreviewImageView
    @JvmField val expandIconViewAttrs: IntArray = R.styleable.ExpandIconView
    @JvmField val tappableButton: IntArray = R.styleable.TappableButton
    @JvmField val scaleCardLayoutAttrs: IntArray = R.styleable.ScaleCardLayout
}
