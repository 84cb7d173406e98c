/*
 * Draws a round send button that sends a gift on a tap or repeatedly while held, then counts down
 * five seconds before hiding itself. ACTION_DOWN starts a 500 ms repeating timer that sends while
 * the finger stays down. ACTION_UP treats a press shorter than 500 ms as a tap. Both paths restart
 * a ValueAnimator that runs process from 1000 to 0. Each frame recomputes the seconds text and
 * redraws, and when the animator finishes, dismiss() hides the view, stops the timer and animator,
 * and calls the dismiss listener. show() makes the view visible and starts the countdown.
 */
package com.melvabex.gsgiftcomponent.live

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.IntRange
import app.device.DensityUtil
import app.listener.AnimatorListenerAdapter
import com.melvabex.gsgiftcomponent.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

// 连送倒计时View
class TinyGiftContinueSendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr){

    private var mWidth = 0
    private var mHeight = 0
    private var showCountdownText = false
    /**
     * True from ACTION_DOWN until UP or CANCEL; each timer tick checks it to decide whether to
     * keep sending.
     */
    private var hasTouched = false
    private var downTimeStamp: Long = 0
    /**
     * Set only by taps that actually sent, never by sends made while holding.
     */
    private var lastClickActonTime: Long = 0
    private var sendListener: (()->Unit)? = null
    private var dismissListener: (()->Unit)? = null
    private var continuousSendSub: Subscription? = null

    /**
     * Runs process linearly from 1000 to 0 over 5000 ms; reaching the end hides the view.
     */
    private val countDownAnimator: ValueAnimator = run {
            val animator = ValueAnimator.ofInt(MAX_PROGRESS, 0)
            animator.duration= COUNTDOWN_DURATION_MS
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener {
                process =it.animatedValue.toString().toInt()
                adjustProgress()
                adjustCountdownText()
                invalidate()
            }
            animator.addListener(object: AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    // Also reached when release() cancels a running animator, because cancelling
                    // ends it; dismiss() does nothing once the view is already GONE.
                    dismiss()
                }
            })
            animator
        }

    private val bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_tiny_continue_send)
    private val clickBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_tiny_continue_send_text)

    private var mStrokeWidth = DensityUtil.dp2px(context, 2f).toFloat()
    private var countdownText = "5"
    @IntRange(from = 0, to = 1000)
    private var process = MAX_PROGRESS
    private val bmMatrix = Matrix()

    /**
     * One paint is shared by every draw step, so each step sets the style and colour it needs;
     * drawProgress leaves it as a white stroke.
     */
    private val mPaint: TextPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = DensityUtil.dp2px(context, 26f).toFloat()
            color = Color.WHITE
            strokeWidth = mStrokeWidth
            strokeCap = Paint.Cap.ROUND
            textAlign = Paint.Align.CENTER
        }


    private fun onTouchStart() {
        hasTouched = true
        downTimeStamp =  System.currentTimeMillis()
        startContinuousSend()

    }

    private fun startCountDown(){
        countDownAnimator.start()
    }

    /**
     * The first tick comes 500 ms after the press, so only a hold of at least that long sends from
     * here, then once more every 500 ms. Any earlier subscription is dropped first so that two
     * timers never overlap.
     */
    private fun startContinuousSend(  ) {
        var timerCount =0
        continuousSendSub?.unsubscribe()
        // Ticks are observed on the main thread, so the listener and the animator are touched
        // there.
        continuousSendSub = Observable.interval(CLICK_THRESHOLD_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    timerCount++
                    Log.d("lxx", "timer: ${System.currentTimeMillis()}, count= $timerCount")
                    // Each held send restarts the countdown; after the finger lifts, the next tick
                    // ends the timer without sending.
                    if(hasTouched) {
                        sendListener?.invoke()
                        vibrate()
                        startCountDown()
                    } else {
                        continuousSendSub?.unsubscribe()
                    }
                }
    }

    private fun resetCountdown(){
        process = MAX_PROGRESS
        countDownAnimator.start()
    }

    private fun vibrate() {
        val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.let {
            // VibrationEffect exists only from API 26, so older devices use the plain millisecond
            // call; both give 40 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                it.vibrate(40)
            }
        }
    }

    companion object{
        const val CLICK_THRESHOLD_MS = 500L
        const val COUNTDOWN_DURATION_MS = 5000L
        const val MAX_PROGRESS = 1000
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?: return
        drawBg(canvas)
        // The click image shows until the countdown first drops below five seconds or a tap
        // happens; the ring is drawn last, over either one.
        if(showCountdownText) {
            drawCountdownText(canvas)
        } else {
            drawClickText(canvas)
        }
        drawProgress(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?:return false
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onTouchStart()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onTouchEnd()
            }
        }
        // Consuming ACTION_DOWN is what makes the view receive the matching UP or CANCEL.
        return true
    }

    fun setDismissListener(dismissListener: ()->Unit) {
        this.dismissListener = dismissListener
    }

    fun setSendListener(sendListener: ()->Unit) {
        this.sendListener = sendListener
    }

    private fun drawGideLine(canvas: Canvas) {
        mPaint.strokeWidth = 1f
        canvas.drawLine(0f, mHeight / 2f, mWidth.toFloat(), mHeight / 2f, mPaint)
        canvas.drawLine(mWidth / 2f, 0f, mWidth / 2f, mHeight.toFloat(), mPaint)
    }

    private fun adjustCountdownText() {
        // Seconds left, rounded up: process 801 gives 4.005 and shows 5, while 800 gives exactly
        // 4. Once a value below 5 appears, the countdown text stays on until release() clears the
        // flag.
        val countdownSec: Int = ceil(process.toFloat() / MAX_PROGRESS * COUNTDOWN_DURATION_MS / 1000F).toInt()
        countdownText = "$countdownSec"
        showCountdownText = showCountdownText || countdownSec < 5
    }

    private fun adjustProgress(): Int {
        return Math.max(0, Math.min(process, MAX_PROGRESS))
    }

    private fun onTouchEnd() {
        hasTouched = false
        val now = System.currentTimeMillis()
        // Only presses shorter than 500 ms count as taps. A tap within 500 ms of the last sending
        // tap still vibrates and restarts the countdown but does not send: taps at 0 and 300 ms
        // send once, and a third tap at 600 ms sends again.
        if (now - downTimeStamp < CLICK_THRESHOLD_MS) {
            vibrate()
            if(now - lastClickActonTime >= CLICK_THRESHOLD_MS) {
                sendListener?.invoke()
                lastClickActonTime = now
            }
            // A quick tap cancels the timer armed on ACTION_DOWN before its first tick.
            continuousSendSub?.unsubscribe()
            showCountdownText = true
            startCountDown()
        }
    }

    fun dismiss() {
        // Guarded on visibility so that the listener fires once per showing, even if dismiss() is
        // entered again.
        if( isShow()) {
            visibility = GONE
            release()
            dismissListener?.invoke()
        }
    }

    fun isShow() = visibility == View.VISIBLE

    fun show() {
        visibility = View.VISIBLE
        resetCountdown()
    }

    private fun drawCountdownText(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        mPaint.let {
            val fontMetric = it.getFontMetricsInt()
            // ascent is negative, so this is the glyph height; adding half of it centres the
            // digits. For example, ascent -24 and descent 6 give 18, which puts the baseline at
            // the centre plus 9.
            val yOffset = -(fontMetric.descent + fontMetric.ascent).toFloat()
            canvas.drawText("$countdownText", mWidth / 2f, mHeight / 2f + yOffset / 2, it)
        }
    }

    // 画进度条
    private fun drawProgress(canvas: Canvas) {
        canvas.save()
        // Rotating -90 degrees about the centre puts angle 0 at the top.
        canvas.rotate(-90.toFloat(), mWidth / 2f, mHeight / 2f)

        // 外部圆环
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mStrokeWidth
        mPaint.color = resources.getColor(R.color.color_white_50)

        // 进度条
        val padding = DensityUtil.dp2px(context, 3f).toFloat()
        val oval = RectF(padding, padding, mWidth.toFloat() - padding, mHeight.toFloat() - padding)
        // The faint full circle is the track, and its radius is taken from the width alone.
        canvas.drawCircle(mWidth / 2f, mHeight / 2f, mWidth / 2f - padding, mPaint)
        mPaint.color = Color.WHITE
        // The arc always ends at the top: process 500 gives a sweep of 180 starting at 180, which
        // after the rotation is the left half.
        val sweepAngle = process.toFloat()*360/MAX_PROGRESS
        canvas.drawArc(oval, 360 - sweepAngle, sweepAngle, false, mPaint)
        canvas.restore()
    }

    /**
     * Leaves visibility alone and skips the dismiss listener; it only stops the animator and timer
     * and goes back to the click image.
     */
    fun release(){
        if (countDownAnimator.isRunning) {
            countDownAnimator.cancel()
        }
        Log.d("lxx", "release, unsubscribe")
        continuousSendSub?.unsubscribe()
        showCountdownText = false
    }

    private fun drawBg(canvas: Canvas){
        // 画背景
        val scaleX = mWidth.toFloat()/bgBitmap.width.toFloat()
        val scaleY = mHeight.toFloat()/bgBitmap.height.toFloat()
        bmMatrix.setScale(scaleX, scaleY)

        canvas.drawBitmap(bgBitmap, bmMatrix, mPaint)
    }

    private fun drawClickText(canvas: Canvas) {
        val left = (mWidth - clickBitmap.width) / 2F
        val top = (mHeight - clickBitmap.height) / 2F
        canvas.drawBitmap(clickBitmap, left, top, mPaint)
    }
}
