/*
 * Shows a gift icon in a 150 dp square centred in this layout, and fades it in and out once
 * whenever a NormalGiftEvent or SpineGiftLostEvent arrives on the default EventBus. The view
 * subscribes only while it is attached to a window, so events posted while it is detached are not
 * shown.
 */
package com.melvabex.gsgiftcomponent.commercial.spine.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import app.log.Logger
import app.device.DensityUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gsgiftcomponent.commercial.event.NormalGiftEvent
import com.melvabex.gsgiftcomponent.commercial.spine.event.SpineGiftLostEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GSNormalGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    val TAG = "GSNormalGiftView"

    private val imageView = SimpleDraweeView(context)

    /**
     * The icon starts at alpha 0, so nothing shows until showAnim runs.
     */
    init {
        val layoutParams = LayoutParams(DensityUtil.dp2px(context, 150f), DensityUtil.dp2px(context, 150f))
        layoutParams.gravity = Gravity.CENTER
        imageView.alpha = 0f
        addView(imageView, layoutParams)
    }

    fun showAnim(url: String) {
        Logger.e(TAG, "show $url")
        setGiftIcon(url)
        // Keyframes 0, 1, 1, 0 split the 1000 ms run into a fade in, a hold at full opacity and a
        // fade out, which leaves the icon invisible again at the end.
        val objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 1f, 0f)
        objectAnimator.duration = 1000
        objectAnimator.start()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Guarded so that unregister runs only for a subscriber the default bus still holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SpineGiftLostEvent) {
        // Both handlers run on the main thread and only pass the event's gift_url_2x to showAnim.
        showAnim(event.model.gift_url_2x)
    }


    fun setGiftIcon(url: String) {
        imageView.setImageURI(url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NormalGiftEvent) {
        showAnim(event.model.gift_url_2x)
    }
}
