/*
 * Scales a view down with androidx's ViewPropertyAnimatorCompat and reports progress either to a
 * StateListener or to a lambda. It also plays random canned effects from the YoYo library. The
 * constructor runs initDefaults, so the interpolator, the 100 ms duration and the 0.9 scale are
 * set before start or startThen can read them. Both start methods store their animator in one
 * shared field, which cancel stops.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.Random

class AnimationLauncher(private val target: View?) {
    private lateinit var interpolator: Interpolator
    private var scaleX = 0f
    private var scaleY = 0f
    /**
     * Used as the animation duration in milliseconds, not as a start delay.
     */
    private var delay = 0
    private var listener: StateListener? = null
    private var animator: ViewPropertyAnimatorCompat? = null
    /**
     * Read only by start, to choose between animating and cancelling with an immediate onDestroy.
     */
    private var running = false
    fun initDefaults() {
        interpolator = SineInterpolator()
        delay = 100
        scaleX = 0.9f
        scaleY = 0.9f
    }

    fun cancel() {
        // Does nothing before the first start or startThen, since the field is still null.
        if (animator != null) animator!!.cancel()
    }

    /**
     * Stores the listener first, so both branches report to it, and returns this for chaining. A
     * null target throws NullPointerException from the !! below.
     */
    fun start(listenerInApp: StateListener): AnimationLauncher {
        listener = listenerInApp
        if (!running) {
            // The animator starts on its own, scaling from the view's current scale to scaleX and
            // scaleY over delay milliseconds.
            animator = ViewCompat.animate(target!!)
                .setDuration(delay.toLong())
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setInterpolator(interpolator)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationCancel(view: View) {
                        listener?.onStart()
                    }

                    override fun onAnimationEnd(view: View) {
                        cancel()
                        listener?.onDestroy()
                    }

                    override fun onAnimationStart(view: View) {
                        listener?.onStop()
                    }
                })
        } else {
            // This branch skips the animation and reports onDestroy at once.
            cancel()
            listener?.onDestroy()
        }
        return this
    }

    /**
     * Runs the same animation as start but ignores running. It reports only the end, by calling
     * onEnd if it is non-null; a cancel calls nothing.
     */
    fun startThen(onEnd: (() -> Unit)?): AnimationLauncher {
        animator = ViewCompat.animate(target!!)
            .setDuration(delay.toLong())
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setInterpolator(interpolator)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationCancel(view: View) {}
                override fun onAnimationEnd(view: View) {
                    cancel()
                    if (onEnd != null) {
                        onEnd()
                    } // finished
                }

                override fun onAnimationStart(view: View) {
                }
            })
        return this
    }

    companion object {
        var shortDuration = 150
        var mediumDuration = 400
        var longDuration = 800

        /**
         * Returns a value from min to max inclusive. For example, randomInt(1, 8) calls
         * nextInt(8), which gives 0 to 7, then adds 1. If max is below min, nextInt throws
         * IllegalArgumentException.
         */
        fun randomInt(min: Int, max: Int): Int {
            return Random().nextInt(max - min + 1) + min
        }

        // Plays one of eight animations, picked at random, on the given view.
        fun playRandom(adView: ViewGroup?) {
            try {
                // Every branch runs for 700 ms and differs only in the effect and in a repeat
                // count of 1 or 2.
                when (randomInt(1, 8)) {
                    1 -> {
                        YoYo.with(Techniques.Flash)
                            .duration(700)
                            .repeat(1)
                            .playOn(adView)
                    }
                    2 -> {
                        YoYo.with(Techniques.FadeIn)
                            .duration(700)
                            .repeat(2)
                            .playOn(adView)
                    }
                    3 -> {
                        YoYo.with(Techniques.Landing)
                            .duration(700)
                            .repeat(1)
                            .playOn(adView)
                    }
                    4 -> {
                        YoYo.with(Techniques.FlipInX)
                            .duration(700)
                            .repeat(1)
                            .playOn(adView)
                    }
                    5 -> {
                        YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(2)
                            .playOn(adView)
                    }
                    6 -> {
                        YoYo.with(Techniques.BounceIn)
                            .duration(700)
                            .repeat(2)
                            .playOn(adView)
                    }
                    7 -> {
                        YoYo.with(Techniques.RubberBand)
                            .duration(700)
                            .repeat(2)
                            .playOn(adView)
                    }
                    8 -> {
                        YoYo.with(Techniques.StandUp)
                            .duration(700)
                            .repeat(2)
                            .playOn(adView)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is printed and swallowed, so callers never see an exception.
                e.printStackTrace()
            }
        }

        /**
         * Same as calling the constructor directly.
         */
        fun create(view: View?): AnimationLauncher {
            return AnimationLauncher(view)
        }
    }

    init {
        initDefaults()
    }
}
