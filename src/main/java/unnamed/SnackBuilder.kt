/*
 * make creates the builder and the setters chain through apply. show builds a padded TextView with
 * white text on the type's colour, adds it as the parent's last child and arranges its removal.
 * Nothing appears until show runs, and each show adds a new bar.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.util.Utils

/**
 * Each type carries the colour resource used for the bar's background.
 */
enum class SnackType(val colorRes: Int) {
    INFO(R.color.snackInfoColor)
}

/**
 * A message bar added to a parent view: coloured by its type, removed after the duration, and on a
 * tap when dismissible.
 */
class SnackBuilder private constructor(private val context: Context, private val type: SnackType) {
    private var dismissible = false
    private var duration = 0L
    private var parentView: ViewGroup? = null
    private var message: String? = null

    fun setDismissible(dismissible: Boolean) = apply { this.dismissible = dismissible }

    fun setDuration(millis: Long) = apply { duration = millis }

    fun setParentView(parent: ViewGroup) = apply { parentView = parent }

    fun setMessage(message: String) = apply { this.message = message }

    fun show() {
        // Without a parent view, show returns and nothing appears.
        val parent = parentView ?: return
        // 12 dp converted with the builder's context, applied to all four sides.
        val padding = Utils.dp(context, 12f)
        val bar = TextView(context).apply {
            text = message
            setTextColor(Color.WHITE)
            setBackgroundColor(ContextCompat.getColor(context, type.colorRes))
            setPadding(padding, padding, padding, padding)
        }
        if (dismissible) bar.setOnClickListener { parent.removeView(bar) }
        parent.addView(bar)
        // With the default duration of 0 no timer is posted, so a bar that is not dismissible
        // stays until something removes it from its parent.
        if (duration > 0) bar.postDelayed({ parent.removeView(bar) }, duration)
    }

    companion object {
        fun make(context: Context, type: SnackType) = SnackBuilder(context, type)
    }
}
