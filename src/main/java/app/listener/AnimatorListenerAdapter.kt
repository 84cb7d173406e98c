/*
 * Open class with empty bodies for the four Animator.AnimatorListener callbacks, so callers
 * override just the events they handle.
 */
package app.listener

import android.animation.Animator

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class AnimatorListenerAdapter : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator?) {}

    override fun onAnimationEnd(animator: Animator?) {}

    override fun onAnimationStart(animator: Animator?) {}

    override fun onAnimationRepeat(animator: Animator?) {}
}
