/*
 * Bundles the text sizes, colors, typefaces and background used to style ad views, with defaults
 * read from app resources through ResourceHelper. Every property is a mutable var that callers can
 * override after construction, and the typefaces start as null.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.garlevan.imagestovideo.R

class AdStyles(context: Context) {

    private val appContext = context

    /**
     * Sizes, colors and the background are read once, when the object is constructed, so later
     * resource changes do not reach an existing instance.
     */
    var titleSize: Float = ResourceHelper.getScaledDimension(appContext, R.dimen.ad_title)
    var titleColor: Int = ResourceHelper.getColor(appContext, R.color.ad_title)
    var titleTypeface: Typeface? = null

    var bodySize: Float = ResourceHelper.getScaledDimension(appContext, R.dimen.ad_body)
    var bodyColor: Int = ResourceHelper.getColor(appContext, R.color.ad_body)
    var bodyTypeface: Typeface? = null

    var captionSize: Float = ResourceHelper.getScaledDimension(appContext, R.dimen.ad_caption)
    var captionColor: Int = ResourceHelper.getColor(appContext, R.color.ad_caption)
    var captionTypeface: Typeface? = null

    var iconSize: Float = ResourceHelper.getScaledDimension(appContext, R.dimen.ad_icon)
    var iconColor: Int = ResourceHelper.getColor(appContext, R.color.ad_icon)
    var iconTypeface: Typeface? = null

    var background: Drawable? = ResourceHelper.getDrawable(appContext, R.drawable.ad_background)

    var buttonSize: Float = ResourceHelper.getScaledDimension(appContext, R.dimen.ad_button)
    var buttonColor: Int = ResourceHelper.getColor(appContext, R.color.ad_button)
    var buttonTypeface: Typeface? = null

    companion object

    class Builder(val context: Context) {
        /**
         * The styles object is created together with the Builder, so every build() call returns
         * that same instance.
         */
        private var config = AdStyles(context)
        fun build() = config
    }

}
