/*
 * Starts the optional Animatable at once and posts a runnable to the given Handler that calls
 * onFinished on the optional callback after the delay in milliseconds.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.os.Handler

class AnimatableStarter(
    val animatable: Animatable?,
    val handler: Handler,
    val callback: Callback2?
) {
    interface Callback2 {
        fun onFinished()
    }

    private val animationRunnable = Runnable {
        notifyCallback(this@AnimatableStarter)
    }

    fun notifyCallback(starterThis: AnimatableStarter) {
        starterThis.callback?.onFinished()
    }

    fun startDelayed(duration: Long) {
        animatable?.start()
        handler.postDelayed(animationRunnable, duration)
    }

}
