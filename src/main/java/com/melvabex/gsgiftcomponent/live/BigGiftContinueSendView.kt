/*
 * A round "keep sending" button for big gifts draws a dark filled circle under a white arc that
 * shrinks from full to empty over 20 seconds, then hides itself. A quick tap fires the send
 * listener, at most once per 500 ms, and restarts the countdown. show() makes the view visible and
 * starts counting. dismiss() hides it, stops the animator and notifies the dismiss listener if one
 * is set. Detaching from the window also releases it.
 */
package com.melvabex.gsgiftcomponent.live

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.listener.AnimatorListenerAdapter
import app.device.DensityUtil
import com.melvabex.gsgiftcomponent.R
import kotlin.jvm.JvmOverloads
import rx.Subscription

class BigGiftContinueSendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var mWidth = 0
    private var mHeight = 0

    //上次大礼物发包给时间
    private var lastClickActonTime = 0L

    private var hasTouched = false
    /**
     * Time of the last ACTION_DOWN; onTouchEnd compares against it to tell a tap from a long
     * press.
     */
    private var downTimeStamp = 0L

    private var sendListener: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    private var continuousSendSub: Subscription? = null
    private var giftID: Long = 0
    private var userID: Long = 0


    private var mStrokeWidth = 1F
    private var mStrokeWidthBg = 1F

    //进度条大小
    private var process = MAX_PROGRESS

    //大礼物 基础Paint
    private val mPaint: TextPaint = TextPaint()

    private val mBGPaint: Paint = Paint()
    private val mProcessBGPaint: Paint = Paint()
    /**
     * Counts linearly from 1000 to 0 over 20 s, so each unit is 20 ms. Every frame stores the
     * value in process and redraws.
     */
    private val countDownAnimator: ValueAnimator =
        ValueAnimator.ofInt(MAX_PROGRESS, 0).apply {
            duration = COUNTDOWN_DURATION
            interpolator = LinearInterpolator()
            addUpdateListener {
                process = it.animatedValue.toString().toInt()
                adjustProgress()
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // cancel() also lands here, so release() re-enters dismiss(). When dismiss()
                // started the call, the isShow() guard stops the loop because visibility is
                // already GONE. When a detach cancels a visible view, the view dismisses itself.
                override fun onAnimationEnd(animation: Animator?) {
                    dismiss()
                }
            })
        }
    private val mImageView: ImageView
    private var mImageViewSize = DensityUtil.dp2px(context, 20F)

    /**
     * Clamps process into 0..MAX_PROGRESS and returns it without changing process.
     */
    private fun adjustProgress(): Int {
        return Math.max(0, Math.min(process, MAX_PROGRESS))
    }

    /**
     * Runs on both ACTION_UP and ACTION_CANCEL. A touch shorter than 500 ms counts as a tap. A
     * send fires only if 500 ms have passed since the last send, so taps at 0 ms and 300 ms send
     * once. Every tap restarts the countdown, even a throttled one.
     */
    private fun onTouchEnd() {
        hasTouched = false
        val touchEnd = System.currentTimeMillis()
        if (touchEnd - downTimeStamp < CLICK_INTERVAL) {
            if (touchEnd - lastClickActonTime >= CLICK_INTERVAL) {
                sendListener?.invoke()
                sendBig()
                lastClickActonTime = touchEnd
            }

            continuousSendSub?.unsubscribe()
            startCountDown()
        }
    }

    private fun onTouchStart() {
        hasTouched = true
        downTimeStamp = System.currentTimeMillis()
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // Calling start() on a running animator resets it to its first value, so the ring refills.
        countDownAnimator.start()
    }

    private fun resetCountdown() {
        // Sets the full value at once, so a draw before the first animator frame still shows a
        // full ring.
        process = MAX_PROGRESS
        countDownAnimator.start()
    }

    fun isShow(): Boolean {
        return visibility == View.VISIBLE
    }

    fun release() {
        if (countDownAnimator.isRunning) {
            // Cancelling stops the countdown and also triggers onAnimationEnd, which calls
            // dismiss().
            countDownAnimator.cancel()
        }
        continuousSendSub?.unsubscribe()
    }

    /**
     * The countdown only begins here; making the view visible by other means leaves the ring idle.
     */
    fun show() {
        visibility = View.VISIBLE
        resetCountdown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // Background first, so the track and arc paint on top of it.
        drawBg(canvas)
        drawProgress(canvas)
    }

    private fun sendBig() {
    }

    /**
     * The drawing code takes its radius from the width alone.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchStart()
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> onTouchEnd()
        }
        // Claiming the DOWN event is what makes the view receive the matching UP or CANCEL.
        return true
    }

    fun setSendListener(sendListener: () -> Unit) {
        this.sendListener = sendListener
    }

    fun dismiss() {
        // The guard makes repeated calls do nothing, so the listener fires once per showing.
        if (isShow()) {
            visibility = View.GONE
            release()
            dismissListener?.invoke()
        }
    }

    fun setIconBitmap(giftID: Long, userID: Long, url: String) {
        this.giftID = giftID
        this.userID = userID
    }

    private fun drawBg(canvas: Canvas) {
        val strokeW = DensityUtil.dp2px(context, 2F).toFloat()
        // Inset by 2 dp from the edge.
        canvas.drawCircle(mWidth / 2F, mHeight / 2F, mWidth / 2F - strokeW, mBGPaint)
    }

    private fun drawProgress(canvas: Canvas) {
        //旋转画布
        canvas.save()
        // Rotates so that angle 0 points to 12 o'clock instead of 3 o'clock.
        canvas.rotate(-90F, mWidth.toFloat() / 2, mHeight.toFloat() / 2)
        //圆弧的绘制范围
        val strokeW = DensityUtil.dp2px(context, 4F).toFloat()
        val oval = RectF(strokeW, strokeW, mWidth.toFloat() - strokeW, mHeight.toFloat() - strokeW)
        // A grey track at the same 4 dp inset as the arc, so the arc lies on it.
        canvas.drawCircle(mWidth / 2F, mHeight / 2F, mWidth / 2F - strokeW, mProcessBGPaint)
        mPaint.run {
            // Init leaves mPaint in its default fill style, so stroke mode is set here before
            // drawing the arc.
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth
        }
        // Example: process 250 gives a 90° sweep starting at 270°. The arc ends fixed at 12
        // o'clock while its start moves clockwise toward it as time runs out.
        val sweepAngle = 360 * process / MAX_PROGRESS.toFloat()
        canvas.drawArc(oval, 360F - sweepAngle, sweepAngle, false, mPaint)
        canvas.restore()
    }

    companion object {
        /**
         * Twenty seconds of countdown split into 1000 progress steps, with 500 ms as both the tap
         * length limit and the send throttle.
         */
        const val COUNTDOWN_DURATION = 20 * 1000L
        const val MAX_PROGRESS = 1000
        const val CLICK_INTERVAL = 500L
    }

    init {
        // A FrameLayout skips onDraw unless told otherwise; the ring and circle are drawn there.
        setWillNotDraw(false)
        mStrokeWidth = DensityUtil.dp2px(context, 3F).toFloat()
        mStrokeWidthBg = DensityUtil.dp2px(context, 1.5F).toFloat()

        mPaint.run {
            isAntiAlias = true
            textSize = DensityUtil.dp2px(context, 26F).toFloat()
            color = Color.WHITE
            strokeWidth = mStrokeWidth
            strokeCap = Paint.Cap.ROUND
            textAlign = Paint.Align.CENTER
        }

        mBGPaint.run {
            color = resources.getColor(R.color.color_black_30)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        mProcessBGPaint.run {
            strokeWidth = mStrokeWidthBg
            color = resources.getColor(R.color.color_797979_30)
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        // A 20 dp icon slot centred over the ring.
        mImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        addView(mImageView, LayoutParams(mImageViewSize, mImageViewSize).apply {
            gravity = Gravity.CENTER
        })
    }
}
