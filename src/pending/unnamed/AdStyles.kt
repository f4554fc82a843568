package unnamed

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable

class AdStyles(context: Context) {

    /**
     * Declared before the property initializers below, which read it during construction; moving
     * it after them would leave it unset when they run.
     */
    private val appContext = context

    /**
     * All defaults are loaded from resources once, at construction. Later resource changes do not
     * update an existing instance.
     */
    var titleSize: Float = ResourceHelper.getScaledDimension(appContext, AdDimens.title)
    var titleColor: Int = ResourceHelper.getColor(appContext, AdColors.title)
    /**
     * Null typefaces mean no typeface has been chosen for that text.
     */
    var titleTypeface: Typeface? = null

    var bodySize: Float = ResourceHelper.getScaledDimension(appContext, AdDimens.body)
    var bodyColor: Int = ResourceHelper.getColor(appContext, AdColors.body)
    var bodyTypeface: Typeface? = null

    var captionSize: Float = ResourceHelper.getScaledDimension(appContext, AdDimens.caption)
    var captionColor: Int = ResourceHelper.getColor(appContext, AdColors.caption)
    var captionTypeface: Typeface? = null

    var iconSize: Float = ResourceHelper.getScaledDimension(appContext, AdDimens.icon)
    var iconColor: Int = ResourceHelper.getColor(appContext, AdColors.icon)
    var iconTypeface: Typeface? = null

    var background: Drawable? = ResourceHelper.getDrawable(appContext, AdDrawables.background)

    var buttonSize: Float = ResourceHelper.getScaledDimension(appContext, AdDimens.button)
    var buttonColor: Int = ResourceHelper.getColor(appContext, AdColors.button)
    var buttonTypeface: Typeface? = null

    companion object

    class Builder(val context: Context) {
        /**
         * Created once per Builder, so every build() call returns the same instance and shares its
         * mutations.
         */
        private var config = AdStyles(context)
        fun build() = config
    }

}
