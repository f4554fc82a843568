/*
 * Builds animator providers for an avatar: a one-shot expand animator and an endlessly repeating
 * rotation animator, both running from 0 to 1 at constant speed. createAnimators wraps the two in
 * an AvatarAnimations, expand first. Each provider hands out its own animator through getAnimator.
 * Through setAnimatorListener it registers a lambda that reads that same animator's current value.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import xyz.schwaab.avvylib.AvatarView

object AvatarAnimations2 {
    /**
     * With the defaults, one rotation cycle takes 2000 ms and the expand takes 250 ms.
     */
    fun createAnimators(
        rotationDurationInMillis: Long = 2000,
        expandDurationInMillis: Long = 250,
    ): AvatarAnimations {
        return  AvatarAnimations(createExpandAnimation(expandDurationInMillis),createRotationAnimation(rotationDurationInMillis))
    }

    fun createExpandAnimation(expandDurationInMillis: Long): AnimatorProvider {
        return ExpandAnimation(expandDurationInMillis)
    }

    fun createRotationAnimation(rotationDurationInMillis: Long): AnimatorProvider {
        return RotationAnimation(rotationDurationInMillis)
    }

    private class ExpandAnimation(private val durationInMillis: Long) : AnimatorProvider {
        /**
         * Runs once from 0 to 1 at constant speed. Each provider owns its animator, so
         * setAnimatorListener always reads that instance's animatedValue.
         */
        private val animator: ValueAnimator =  ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = durationInMillis
        }



        override fun getAnimator(): ValueAnimator {
            return animator
        }

        override fun setAnimatorListener(animatorInterface: AvatarView.b?) {
            // The cast holds because ofFloat makes animatedValue a Float; a null animatorInterface
            // means nothing is registered.
            animatorInterface?.b {
                // Copies the state with the animated value as the first component
                AvatarView.a.b(it, animator.animatedValue as Float, 0f, 2, null)
            }
        }
    }

    private class RotationAnimation(private val durationInMillis: Long) : AnimatorProvider {
        private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Each 0-to-1 cycle restarts without end, so 500 ms into a default 2000 ms cycle the
            // value reads 0.25.
            repeatCount = ValueAnimator.INFINITE
            duration = durationInMillis
            interpolator = LinearInterpolator()
        }

        override fun getAnimator(): ValueAnimator {
            return animator
        }

        override fun setAnimatorListener(animatorInterface: AvatarView.b?) {
            animatorInterface?.b { state ->
                // Copies the state with the animated value as the second component
                AvatarView.a.b(state, 0f, animator.animatedValue as Float, 1, null)
            }
        }
    }
}
