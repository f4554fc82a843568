/*
 * Holds an optional color drawable set through the nested Builder, whose build returns the one
 * instance it mutates, so later setter calls still change it.
 */
package unnamed

import android.graphics.drawable.ColorDrawable

class ColorBackground {
    private var color: ColorDrawable? = null


    class Builder {
        private val background: ColorBackground = ColorBackground()

        fun setMainBackgroundColor(mainBackgroundColor: ColorDrawable?): Builder {
            background.color = mainBackgroundColor
            return this
        }

        fun build(): ColorBackground {
            return background
        }

    }
}
