/*
 * Wraps Android resource lookups in one stateless object. Each method takes the caller's Context
 * and a resource id, and returns the resolved color, pixel size, drawable, font or string through
 * the platform or AndroidX compat APIs.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

object ResourceHelper {

    fun getColor(context: Context, colorResourceId: Int): Int {
        return ContextCompat.getColor(context, colorResourceId)
    }

    fun getDimensionPixelSize(context: Context, dimenResId: Int): Int {
        return context.resources.getDimensionPixelSize(dimenResId)
    }

    /**
     * COMPLEX_UNIT_PX returns the value unchanged, so the result is the resource's pixel dimension
     * divided by 3. For example, 48px gives 16f.
     */
    fun getScaledDimension(context: Context, dimenResId: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(dimenResId),
            context.resources.displayMetrics
        ) / 3
    }


    fun getDrawable(context: Context, resourceId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resourceId)
    }

    fun getFont(context: Context, resourceId: Int): Typeface? {
        return  ResourcesCompat.getFont(context, resourceId)
    }

    fun getString(context: Context, resourceId: Int): String {
        return context.resources.getString(resourceId)
    }

    /**
     * Same lookup and result as getString.
     */
    fun getString2(context: Context, resourceId: Int): String = getString(context, resourceId)


}
