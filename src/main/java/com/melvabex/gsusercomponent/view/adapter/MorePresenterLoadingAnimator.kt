/*
 * Builds an endless spinning animation for the progress image in a load-more row; each call to
 * this function object returns a new, unstarted animator, which the caller must start and later
 * cancel.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtLinearLayout
import com.melvabex.gsusercomponent.R

class MorePresenterLoadingAnimator(private val view: KtLinearLayout) : () -> ObjectAnimator {
    override fun invoke(): ObjectAnimator {
        val pro = ObjectAnimator.ofFloat(
            view.findViewById<ImageView>(R.id.common_iv_progress),
            View.ROTATION,
            0f,
            360f
        )
        // One full turn every 360 ms, which is one degree per millisecond.
        pro.duration = 360
        pro.repeatMode = ValueAnimator.RESTART
        // With INFINITE and RESTART, each turn jumps from 360 back to 0, and the linear
        // interpolator keeps the speed constant, so the loop looks seamless.
        pro.repeatCount = ValueAnimator.INFINITE
        pro.interpolator = LinearInterpolator()
        return pro
    }
}
