/*
 * Supplies an optional ValueAnimator and takes a nullable AvatarView.b listener for it.
 */
package unnamed

import android.animation.ValueAnimator
import xyz.schwaab.avvylib.AvatarView

interface AnimatorProvider {
    fun getAnimator(): ValueAnimator?
    fun setAnimatorListener(listener: AvatarView.b?)
}
