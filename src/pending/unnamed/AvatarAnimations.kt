/*
 * Wraps setup and progress animators into two sets that a timeline plays one after the other.
 * playSetup hooks the AvatarView interface and the end callback, and start and cancel drive the
 * timeline.
 */
package unnamed

import android.animation.AnimatorSet
import xyz.schwaab.avvylib.AvatarView

class AvatarAnimations(
    val setupAnimators: List<AnimatorProvider>,
    val progressAnimators: List<AnimatorProvider>
) {
    val setupSet = AnimatorSet().apply {
        val setupAnimators = setupAnimators.map { it.animator }
        // An empty list leaves the set with no children.
        if (setupAnimators.isNotEmpty()) playTogether(*setupAnimators.toTypedArray())
    }
    val progressSet = AnimatorSet().apply {
        val progressAnimators = progressAnimators.map { it.animator }
        if (progressAnimators.isNotEmpty()) playTogether(*progressAnimators.toTypedArray())
    }
    private val timeline = AnimatorSet().apply {
        playSequentially(setupSet, progressSet)
    }

    /**
     * Convenience form for a single setup animator and a single progress animator.
     */
    constructor(
        setupAnimator: AnimatorProvider,
        progressAnimator: AnimatorProvider
    ) : this(
        listOf(setupAnimator),
        listOf(progressAnimator)
    )

    fun playSetup(
        animatorInterface: AvatarView.AnimatorInterface,
        onSetupEnd: () -> Unit
    ) {
        (setupAnimators + progressAnimators).forEach {
            val animator = it.animator
            // Each call adds another listener, which forwards the interface on every frame.
            animator?.addUpdateListener { _ ->
                it.setAnimatorListener(animatorInterface)
            }
        }

        // Fires only when the setup phase finishes, before the progress phase starts.
        setupSet.onEnd { onSetupEnd() }
    }

    fun reverseSetup() {
        // Reverses each setup animator on its own, outside the timeline.
        setupAnimators.forEach { it.animator?.reverse() }
    }

    fun start() {
        timeline.start()
    }

    fun cancel() {
        timeline.cancel()
    }
}
