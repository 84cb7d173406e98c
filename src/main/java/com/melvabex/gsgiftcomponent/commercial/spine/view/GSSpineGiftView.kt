/*
 * Plays a spine animation through a SpineViewController view and lays a follow banner over it,
 * showing the gift icon, the sender's portrait and nick, and a receiving nick. play loads the
 * file, slides the banner in and arms a 30 s timeout. Completion then reaches onPlayComplete in
 * one of three ways: from the controller's finish listener with its own result, from the timeout
 * with -2, or from release with -3. onPlayComplete slides the banner out if it is still showing
 * and passes the reason on to the registered listener.
 */
package com.melvabex.gsgiftcomponent.commercial.spine.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.log.Logger
import app.device.DensityUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.spine.model.SpineViewController
import com.melvabex.gsgiftcomponent.R
import app.gift.queue2.GiftQueueItem as AnimationInfo
import app.gift.listener.ProgressListener as SpineGiftPlayListener
import app.gift.params.SpineAnimRequest as SpineGiftPlayParam
import spine.anim.player.SpineAnimPlayer as ISpineGiftView

class GSSpineGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ISpineGiftView {

    var controller = SpineViewController(context)
    var spineFollowView: View = inflate(context, R.layout.view_spine_gift_follow, null)
    /**
     * Property initializers run in order, so the controller exists before its spine view is
     * created here and added in init.
     */
    private val entryView: View = controller.createSpineView()
    /**
     * Bound to the looper of the thread that constructs the view; the timeout, the 3 s hide and
     * the posted completion all run there.
     */
    private val mHandler = Handler()
    val TAG = "GSSpineView"
    /**
     * True from the start of the entry slide until an exit slide begins; it stops a second exit
     * slide and stops the delayed hide after an entry that was already cut short.
     */
    private var followAnimShowing = false

    private var header: SimpleDraweeView? = null
    private var bg: SimpleDraweeView? = null
    private var tvName: TextView? = null
    private var tvContent: TextView? = null
    private var icon: SimpleDraweeView? = null

    private val finishListener: SpineViewController.FinishListener

    init {
        finishListener = object : SpineViewController.FinishListener {
            override fun onFinished(playResult: Int) {
                Logger.e(TAG, "complete $playResult")

                // Completion is posted to mHandler, and the 30 s timeout is removed first so that
                // a finished play is not reported a second time as -2.
                mHandler.post(object : Runnable {
                    override fun run() {
                        mHandler.removeCallbacks(startFollowOutRunnable)
                        onPlayComplete(playResult)
                    }
                })
            }
        }
        controller.setListener(finishListener)

        entryView.setClickable(false)
        addView(entryView)

        // The banner is vertically centred with an 8 dp left margin and stays fully transparent
        // until a play slides it in.
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            val dp200 = DensityUtil.dp2px(context, 8f)
            setMargins(dp200, 0, 0, 0)
        }.also {
            spineFollowView.alpha = 0f
            addView(spineFollowView, it)
        }
        header = spineFollowView.findViewById(R.id.header)
        bg = spineFollowView.findViewById(R.id.bg)
        tvName = spineFollowView.findViewById(R.id.tv_name)
        tvContent = spineFollowView.findViewById(R.id.tv_content)
        icon = spineFollowView.findViewById(R.id.icon)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // release on detach cleared the controller's listener, so installing it again here lets a
        // reattached view report completion.
        controller.setListener(finishListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    private var spineGiftListener: SpineGiftPlayListener? = null

    override fun release() {
        // Called before the listener is cleared, so the current listener still receives -3, even
        // when nothing is playing.
        onPlayComplete(-3)
        spineGiftListener = null
        mHandler.removeCallbacks(startFollowOutRunnable)
        mHandler.removeCallbacks(playCompleteRunnable)
        controller.setListener(null)
    }


    override fun setSpineGiftListener(listener: SpineGiftPlayListener) {
        this.spineGiftListener = listener
    }

    override fun play(param: SpineGiftPlayParam) {
        Logger.e(TAG, "startPlay ${param.filePath}")
        controller.load(param.filePath)
        showFollowAnim(param.spineAnimInfo)
        mHandler.removeCallbacks(startFollowOutRunnable)
        // The earlier timeout is removed first, so repeated plays restart the 30 000 ms window
        // instead of stacking timeouts.
        mHandler.postDelayed(startFollowOutRunnable, 30 * 1000L)


    }


    /**
     * 动画完成回调。超时（-2）和释放（-3）时也会回调。
     */
    private fun onPlayComplete(reason: Int) {
        mHandler.removeCallbacks(playCompleteRunnable)
        // Skipped when the 3 s hide has already run, so the banner is not animated out twice.
        if (followAnimShowing) startFollowOutAnim()
        spineGiftListener?.onProgress(reason)
    }

    private val startFollowOutRunnable = object : Runnable {
        override fun run() {
            onPlayComplete(-2)
        }
    }

    private val playCompleteRunnable = object : Runnable {
        override fun run() {
            // Hides the banner only; the play itself is still reported by the finish listener, the
            // timeout or release.
            startFollowOutAnim()
        }
    }


    private fun startFollowInAnim() {
        followAnimShowing = true
        val x = spineFollowView.translationX
        // showFollowAnim resets translationX first, so x is 0 and the banner slides from 40 px to
        // 0 while fading in over 250 ms.
        val animX = ObjectAnimator.ofFloat(spineFollowView, "translationX", 40 + x, x)
        animX.interpolator = AccelerateInterpolator()
        val animAlpha = ObjectAnimator.ofFloat(spineFollowView, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animX).with(animAlpha)
        animatorSet.duration = 250
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // If the banner was hidden during its 250 ms entry, the flag is false and no hide
                // is scheduled.
                if (followAnimShowing) mHandler.postDelayed(playCompleteRunnable, 3000)
            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger.e(TAG, "inAnim  cancel")
            }

            override fun onAnimationStart(animation: Animator?) {
                Logger.e(TAG, "inAnim  start")
            }

        })
        animatorSet.start()
    }

    private fun startFollowOutAnim() {
        followAnimShowing = false
        val x = spineFollowView.translationX
        // Leaves translationX at x + 40, for example moving from 0 to 40 px, while alpha falls to
        // 0.
        val animX = ObjectAnimator.ofFloat(spineFollowView, "translationX", x, x + 40)
        animX.interpolator = DecelerateInterpolator()
        val animAlpha = ObjectAnimator.ofFloat(spineFollowView, "alpha", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animX).with(animAlpha)
        animatorSet.duration = 250
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger.e(TAG, "outAnim end")
            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger.e(TAG, "outAnim cancel")
            }

            override fun onAnimationStart(animation: Animator?) {
                Logger.e(TAG, "outAnim start")
            }

        })
        animatorSet.start()
    }

    private fun showFollowAnim(spineAnimInfo: AnimationInfo) {
        // Undoes the +40 left by the previous exit slide; without this reset each play would start
        // further to the right.
        spineFollowView.translationX = 0f
        icon?.setImageURI(spineAnimInfo.giftRes.gift_url_2x)
        // A missing loader or portrait falls back to an empty string, and the two nicks below fall
        // back the same way.
        val s: String? = spineAnimInfo.loader?.portrait ?: ""
        header?.setImageURI(s)


        val name = spineAnimInfo.loader?.nick ?: ""
        tvName?.text = name

        val s1 = spineAnimInfo.fallbackLoader?.nick ?: ""
        tvContent?.text = "送给 ${s1}"

        startFollowInAnim()
    }

}
