/*
 * A countdown widget that inflates its own layout, runs a one-second CountDownTimer and writes
 * each remaining time as days, hours, minutes and seconds into four TextViews, then invokes
 * completeCallBack when the timer finishes. The duration counts from lastTime, so setLastTime
 * belongs before startCountDown. Each started timer is also added to the list from
 * setCountDownList, if one was given.
 */
package com.melvabex.gsbasecomponent.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melvabex.gsbasecomponent.R

class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    var completeCallBack: () -> Unit = {}
    private var lastTime: Long = 0
    var countDownTimer: CountDownTimer? = null

    init {
        View.inflate(context, R.layout.layout_count_down, this)
    }
    private var countDownList: ArrayList<CountDownTimer>? = null
    fun setCountDownList(list: ArrayList<CountDownTimer>) {
        countDownList = list
    }
    fun setLastTime(lastTimes: Long) {
        lastTime = lastTimes
    }
    fun stopCountDown() {
        countDownTimer?.cancel()
    }
    fun startCountDown(time: Long) {
        // Cancelling first keeps two timers from writing to the same views.
        countDownTimer?.cancel()
        countDownTimer = object :
            CountDownTimer(time * 1000 - (System.currentTimeMillis() - lastTime), 1000) {
            override fun onFinish() {
                completeCallBack.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                second2Time(millisUntilFinished / 1000)
            }

        }.start()
        countDownTimer?.let {
            // Timers are appended and never removed, so the caller's list gathers every timer
            // started.
            countDownList?.add(it)
        }
    }
    // Shows the remaining seconds as days, hours, minutes and seconds, each padded to two digits
    private fun second2Time(second: Long) {
        // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
        val day = second / 3600 / 24
        val hour = second / 3600 % 24
        val minute = (second % 3600) / 60
        val s = second % 60
        // Only values from 0 to 9 get a leading zero: 3 shows "03", 12 shows "12".
        findViewById<TextView>(R.id.tv_day_time).text = if (0 > day || 9 < day) {
            "" + day
        } else {
            "0$day"
        }

        findViewById<TextView>(R.id.tv_hour_time).text = if (0 > hour || 9 < hour) {
            "" + hour
        } else {
            "0$hour"
        }

        findViewById<TextView>(R.id.tv_minute_time).text = if (0 > minute || 9 < minute) {
            "" + minute
        } else {
            "0$minute"
        }

        findViewById<TextView>(R.id.tv_second_time).text = if (0 > s || 9 < s) {
            "" + s
        } else {
            "0$s"
        }

    }
}
