/*
 * Shows a message's send state as either a spinning loading icon or an error icon, both placed at
 * the right edge and centered vertically in one frame. setLoading and setError switch which icon
 * is visible and start or cancel a shared rotation animator. The animator is created lazily on
 * first use and cancelled when the view detaches. The view starts with the loading icon visible,
 * but the icon does not spin until setLoading is called.
 */
package com.melvabex.imbizcomponent.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.common.base.ui.view.util.dp2px
import com.melvabex.imbizcomponent.R

class ImMsgStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val errorView = ImageView(context)
    val loadingView = ImageView(context)

    /**
     * Turns once every 600 ms at constant speed and restarts from 0 degrees indefinitely until
     * cancelled.
     */
    val loadingAnimator by lazy {
        ObjectAnimator.ofFloat(loadingView, View.ROTATION, 0f, 360f).apply {
            duration = 600
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    init {
        errorView.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_im_msg_error)
            val size = context.dp2px(18f)
            addView(this, LayoutParams(size, size).apply {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            })
        }
        loadingView.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_im_msg_send_loading)
            val size = context.dp2px(22f)
            addView(this, LayoutParams(size, size).apply {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            })
        }
        errorView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        loadingView.animation
    }

    fun setError() {
        // Stops the infinite rotation before the loading icon is hidden, so it does not keep
        // running unseen.
        loadingAnimator?.cancel()
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }

    fun setLoading() {
        errorView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        loadingAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animator when the view leaves the screen; after reattachment the icon
        // stays still until setLoading runs again.
        loadingAnimator.cancel()
    }
}
