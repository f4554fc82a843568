/*
 * Callback base for animation events; every hook defaults to a no-op, so override only those
 * needed.
 */
package com.garlevan.imagestovideo.util.animation

abstract class AnimationListener {
    open fun onAnimationCancel() {}
    open fun onAnimationEnd() {}
    open fun onAnimationStart() {}
}
