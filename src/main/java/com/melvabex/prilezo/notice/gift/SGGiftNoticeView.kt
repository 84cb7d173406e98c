/*
 * Shows one gift broadcast banner: it fills the images and an HTML content line from the notice,
 * slides and fades the banner in, runs the content once as a marquee, then slides and fades it out
 * and reports a result code to the listener. Control runs showNotice, then bindData, then
 * startInAnim, then startPlayAnim 300 ms later, then startOutAnim. Each step is scheduled on the
 * main-looper Handler or from an animator listener. The steps share mAnimSet, the two runnables
 * and mListener. clearAnim drops all pending steps, and onShowComplete clears the listener, so
 * later reports in the same show reach nobody.
 */
package com.melvabex.prilezo.notice.gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.device.DensityUtil
import app.log.Logger
import app.notice.NoticeManager
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.track.code.TrackGlobalBroadcastButtonClick
import com.melvabex.prilezo.R
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import app.prilezo.notice.gift.SGGiftNoticeViewListener
import track.QAutoTrackManager

class SGGiftNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var bg_gift_notice: SimpleDraweeView? = null

    var gift_icon: SimpleDraweeView? = null

    var tv_content: ScrollingTextView? = null

    var go: SimpleDraweeView? = null

    private val TAG = "SGGiftNoticeView"

    /**
     * Inflated with no parent and added in init with its own layout params; every animation moves
     * or fades this child, not the FrameLayout itself.
     */
    var giftNoticeView: View = View.inflate(context, R.layout.view_gift_notice, null)

    private var mListener: SGGiftNoticeViewListener? = null

    private var mNotice: GSCommon.SGGiftNotice? = null

    /**
     * Runs the scheduled steps on the UI thread; clearAnim can only cancel them because the same
     * runnable objects are posted and removed.
     */
    val mHandler = Handler(Looper.getMainLooper())

    private var mAnimSet: AnimatorSet? = null

    /**
     * Built by bindData and rendered again by startPlayAnim; it only changes when the notice has
     * content.
     */
    private var contentHtml: String? = null

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The banner spans the full width and sits 115 dp below the top of this layout.
        params.setMargins(0, DensityUtil.dp2px(context, 115f), 0, 0)
        params.gravity = Gravity.CENTER_HORIZONTAL
        addView(giftNoticeView, params)
        bg_gift_notice = giftNoticeView.findViewById(R.id.bg_gift_notice)
        gift_icon = giftNoticeView.findViewById(R.id.gift_icon)
        go = giftNoticeView.findViewById(R.id.go)
        tv_content = giftNoticeView.findViewById(R.id.tv_content)
    }

    /**
     * Detaching always reports -2 through release, even when no show is active, in which case the
     * listener is already null.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Kept as fields so that removeCallbacks can match exactly these instances.
     */
    private val startPlayAnimRunnable = object: Runnable {
        override fun run() {
            startPlayAnim()
        }
    }

    private val startOutAnimRunnable = object: Runnable {
        override fun run() {
            startOutAnim()
        }
    }

    private fun startPlayAnim() {
        // 防止一直滚动
        mHandler.postDelayed(startOutAnimRunnable, 10 * 1000)
        val startTime = System.currentTimeMillis()
        tv_content?.setOnMarqueeCompleteListener( object : ScrollingTextView.OnMarqueeCompleteListener {
            override fun onMarqueeComplete() {
                Logger.e(TAG, "setOnScrollingStateChangedListener")
                // If the marquee ends within 10 s, the 10 s exit is replaced by one 1.5 s away;
                // for example, an end at 4 s gives an exit at 5.5 s. A later end posts nothing,
                // since the 10 s exit has already run.
                if (System.currentTimeMillis() - startTime < 10 * 1000) {
                    // 滚动结束后提前退出
                    mHandler.removeCallbacks(startOutAnimRunnable)
                    mHandler.postDelayed(startOutAnimRunnable, 1500)
                }
            }
        })
        // A single-line, selected TextView with MARQUEE ellipsize scrolls on its own; a repeat
        // limit of 1 makes it run once so the complete callback can fire.
        tv_content?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tv_content?.marqueeRepeatLimit = 1
        tv_content?.setSingleLine()
        tv_content?.isSelected = true
        tv_content?.isFocusable = true
        // Renders the saved HTML again now that the view is in single-line marquee mode.
        RichText.fromHtml(contentHtml).scaleType(ImageHolder.ScaleType.center_inside)
            .autoFix(true).singleLoad(false).clickable(false).into(tv_content)
    }

    private fun clearAnim() {
        mHandler.removeCallbacks(startPlayAnimRunnable)
        mHandler.removeCallbacks(startOutAnimRunnable)
        // Listeners are removed before cancel, so cancelling here never calls onShowComplete(-1)
        // for the current listener.
        mAnimSet?.removeAllListeners()
        mAnimSet?.cancel()
        mAnimSet = null
        giftNoticeView.clearAnimation()
    }

    private fun release() {
        Logger.e(TAG, "release")
        clearAnim()
        // -2 marks a release, as opposed to 0 for a normal end and -1 for a cancelled animation.
        onShowComplete(-2)
    }

    private fun resetTranslationX() {
        giftNoticeView.translationX = 0f
    }

    private fun startOutAnim() {
        // showNotice resets translationX to 0, so this moves the banner from 0 to 20 px right
        // while alpha goes from 1 to 0 over 300 ms.
        val translationX = giftNoticeView.translationX
        val outAnim =
            ObjectAnimator.ofFloat(giftNoticeView, "translationX", translationX, translationX + 20f)
        outAnim.interpolator = DecelerateInterpolator()
        val alphaAnim = ObjectAnimator.ofFloat(giftNoticeView, "alpha", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(outAnim).with(alphaAnim)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger.e(TAG, "outAnim end")
                // The normal end of a show; the listener gets 0 and is then dropped.
                onShowComplete(0)
            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger.e(TAG, "outAnim cancel")
                onShowComplete(-1)
            }

            override fun onAnimationStart(animation: Animator?) {
                Logger.e(TAG, "outAnim start")
            }
        })

        mAnimSet = animatorSet
        animatorSet.start()
    }

    private var isShowing = false

    /**
     * True from showNotice until any onShowComplete call.
     */
    fun isShowing(): Boolean {
        return isShowing
    }

    private fun startInAnim(notice: GSCommon.SGGiftNotice) {
        val translationX = giftNoticeView.translationX
        // Mirror of the exit: the banner moves from 20 px right back to its start while alpha goes
        // from 0 to 1.
        val outAnim =
            ObjectAnimator.ofFloat(giftNoticeView, "translationX", translationX + 20, translationX)
        outAnim.interpolator = AccelerateInterpolator()
        val alphaAnim = ObjectAnimator.ofFloat(giftNoticeView, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(outAnim).with(alphaAnim)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger.e(TAG, "inAnim  end" + notice.gift_id)
                // Waits a further 300 ms after the banner settles before the marquee starts.
                mHandler.postDelayed(startPlayAnimRunnable, 300)
            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger.e(TAG, "inAnim  cancel" + notice.gift_id)
                onShowComplete(-1)
            }

            override fun onAnimationStart(animation: Animator?) {
                Logger.e(TAG, "inAnim  start" + notice.gift_id)
            }
        })

        mAnimSet = animatorSet
        animatorSet.start()
    }

    fun showNotice(notice: GSCommon.SGGiftNotice, listener: SGGiftNoticeViewListener) {
        mNotice = notice
        mListener = listener
        isShowing = true
        bindData(notice)
        // Runs after the new listener is stored; because clearAnim strips the old animator's
        // listeners first, a show that is cut short reports nothing to anyone.
        clearAnim()
        resetTranslationX()
        startInAnim(notice)
    }

    private fun bindData(notice: GSCommon.SGGiftNotice) {
        val hasButton = notice.has_button
        // Without a button the view is hidden and keeps whatever click listener an earlier notice
        // set.
        if (hasButton) {
            go?.visibility = View.VISIBLE
            go?.setImageURI(notice.button_info?.img)
            go?.setOnClickListener {
                // The message id is always sent empty; the other ids go out as their string forms.
                trackGlobalBroadcastButtonClick("", notice.sender_id.toString(),
                    notice.receive_id.toString(), notice.gift_id.toString(),
                    notice.type.toString())
                // An empty schema is passed when button_info or its schema is null.
                mListener?.onBtnClick(notice.button_info?.schema?: "")
            }
        } else {
            go?.visibility = View.GONE
        }
        gift_icon?.setImageURI(notice.image_info?.url)
        bg_gift_notice?.setImageURI(notice.background)
        val contentSource = StringBuilder()
        // With null content nothing is rendered here, and contentHtml keeps its earlier value.
        notice.content?.let {
            for (content in it) {
                val contentType = content.type
                val contentText: String
                // Type 1 is text and any other type is an image. For example, type 1 with is_bold
                // 1 gives a font tag with the item's color around a bold msg, while type 2 gives
                // an img tag that is NoticeManager.iconSize wide and high. Fragments are appended
                // in list order.
                if (contentType != 1) {
                    // 内容为图片
                    contentText = "<img src=\"${content.img}\" height=\"${
                                NoticeManager.iconSize}\" width=\"${
                                NoticeManager.iconSize}\"/>"

                } else {
                    // 内容为文本
                    contentText = if (content.is_bold != 0) {
                        // 是bold
                        "<font color=\"${content.cl}\"><b>${content.msg}</b></font>"
                    } else {
                        // 不是bold
                        "<font color=\"${content.cl}\">${content.msg}</font>"
                    }
                }
                contentSource.append(contentText)
            }
            contentHtml = contentSource.toString()
            // The scroll is reset before new text is set, so the marquee starts from the
            // beginning.
            tv_content?.resetScroll()
            RichText.fromHtml(contentHtml).scaleType(ImageHolder.ScaleType.center_inside)
                .autoFix(true).singleLoad(false).clickable(false).into(tv_content)
        }
    }


    /**
     * Clearing the listener after forwarding means only the first result of a show is delivered.
     */
    private fun onShowComplete(result : Int) {
        isShowing = false
        mListener?.onShowComplete(result)
        mListener = null
    }

    fun trackGlobalBroadcastButtonClick(message_id: String, send_uid: String, receive_uid: String,
                                        gift_id: String, gift_type: String) {
        // The event records the current navigation path and the click time in epoch milliseconds
        // as a string.
        var model = TrackGlobalBroadcastButtonClick()
        model.click_path = GSPathManager.getInstance().path
        model.message_id = message_id
        model.time=System.currentTimeMillis().toString()
        model.send_uid = send_uid
        model.receive_uid = receive_uid
        model.gift_id = gift_id
        model.gift_type = gift_type
        QAutoTrackManager.sendTrackData(model)
    }
}
