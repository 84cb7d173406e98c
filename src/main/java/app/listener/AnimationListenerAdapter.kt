/*
 * No-op versions of all Animation.AnimationListener callbacks, so subclasses override only the
 * ones they need.
 */
package app.listener

import android.view.animation.Animation

abstract class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
