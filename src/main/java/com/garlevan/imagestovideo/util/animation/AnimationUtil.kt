/*
 * Runs short press-style scale animations on a view. A caller gets an instance from with(), sets
 * the duration, interpolator and target scale with chainable setters, then calls commit() to start
 * a ViewCompat property animation built from those fields. Both commit variants store the animator
 * so cancel() can stop it. Each one calls cancel() itself when the animation ends, then notifies
 * the caller. The companion can also play one randomly chosen YoYo effect on a view group,
 * separate from the builder state.
 */
package com.garlevan.imagestovideo.util.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import java.util.Random

class AnimationUtil constructor(view: View?) {

    private val viewGroup: View? = view
    private var duration: Int = 0
    private var scaleX: Float = 0f
    private var scaleY: Float = 0f
    private var interpolator: Interpolator? = null
    private var animationViewCompat: ViewPropertyAnimatorCompat? = null
    private var animationListener: AnimationListener? = null
    init {
        defualtValues()
    }
    /**
     * With the default interpolator peaking at halfway, a commit shrinks the view to 90% over the
     * first 50 ms and brings it back to full size by 100 ms.
     */
    private fun defualtValues() {
        interpolator = CustomInterpolator()
        duration = 100
        scaleX = 0.9f
        scaleY = 0.9f
    }
    /**
     * Setters only store values and return this for chaining, and they take effect at the next
     * commit.
     */
    fun setDuration(duration: Int): AnimationUtil {
        this.duration = duration
        return this@AnimationUtil
    }
    fun setInterpolator(value: Interpolator): AnimationUtil {
        interpolator = value
        return this@AnimationUtil
    }
    fun scaleX(scaleX: Float): AnimationUtil {
        this.scaleX = scaleX
        return this@AnimationUtil
    }
    fun scaleY(scaleY: Float): AnimationUtil {
        this.scaleY = scaleY
        return this@AnimationUtil
    }
    /** Make Animation with Listener */
    fun commit(listener: (() -> Unit)? = null): AnimationUtil {
        // The view must be non-null here, or !! throws NullPointerException. The lambda runs only
        // when the animation ends, never when it is cancelled.
        animationViewCompat = ViewCompat.animate(viewGroup!!)
            .setDuration(duration.toLong())
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setInterpolator(interpolator)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationEnd(view: View) {
                    cancel()
                    listener?.invoke()
                }

                override fun onAnimationCancel(view: View) {
                }

                override fun onAnimationStart(view: View) {
                }

            })
        return this@AnimationUtil
    }
    /** Make Animation with Listener */
    fun commit(listener: AnimationListener): AnimationUtil {
        // The field is read when each callback fires, so a later commit on this instance sends an
        // earlier animation's callbacks to the new listener.
        animationListener = listener
        animationViewCompat = ViewCompat.animate(viewGroup!!)
            .setDuration(duration.toLong())
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setInterpolator(interpolator)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationEnd(view: View) {
                    cancel()
                    animationListener?.onAnimationEnd()
                }

                override fun onAnimationCancel(view: View) {
                    animationListener?.onAnimationCancel()
                }

                override fun onAnimationStart(view: View) {
                    animationListener?.onAnimationStart()
                }

            })
        return this@AnimationUtil
    }
    /** Cancel animation */
    fun cancel() {
        if (animationViewCompat != null) {
            animationViewCompat!!.cancel()
        }
    }
    companion object {
        fun with(view: View?): AnimationUtil {
            return AnimationUtil(view)
        }
        /**
         * randInt(1, 8) yields 1 through 8, but 3 has no branch, so about one call in eight plays
         * nothing. Each effect runs 700 ms, and the repeat count varies by branch.
         */
        fun loadRandomAnimation(viewGroup: ViewGroup?) {
            try {
                when (randInt(1, 8)) {
                    1 -> {
                        YoYo.with(Techniques.Flash).duration(700).repeat(1).playOn(viewGroup)
                    }
                    2 -> {
                        YoYo.with(Techniques.FadeIn).duration(700).repeat(2).playOn(viewGroup)
                    }
                    4 -> {
                        YoYo.with(Techniques.FlipInX).duration(700).repeat(1).playOn(viewGroup)
                    }
                    5 -> {
                        YoYo.with(Techniques.Shake).duration(700).repeat(2).playOn(viewGroup)
                    }
                    6 -> {
                        YoYo.with(Techniques.BounceIn).duration(700).repeat(2).playOn(viewGroup)
                    }
                    7 -> {
                        YoYo.with(Techniques.RubberBand).duration(700).repeat(2).playOn(viewGroup)
                    }
                    8 -> {
                        YoYo.with(Techniques.StandUp).duration(700).repeat(2).playOn(viewGroup)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        private fun randInt(min: Int, max: Int): Int {
            val rand = Random()
            // For randInt(1, 8), nextInt(8) gives 0..7, and adding 1 gives 1..8. A new Random is
            // created on each call.
            return rand.nextInt(max - min + 1) + min
        }
    }
}
