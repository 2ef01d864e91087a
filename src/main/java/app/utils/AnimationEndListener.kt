/*
 * Turns an end-only action into Android's animation listener, so callers skip the empty start
 * callback.
 */
package app.utils

import android.view.animation.Animation

/** Runs [onEnd] when the animation ends. */
class AnimationEndListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    /**
     * Repeats never call onEnd.
     */
    override fun onAnimationRepeat(animation: Animation?) {}
}
