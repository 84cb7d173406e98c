/*
 * A text view that, once setTime has built a timer, starts a countdown when clicked. It disables
 * itself and shows the remaining seconds, then returns to its idle label, background and enabled
 * state when the timer finishes, is cancelled, or the view is detached.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.ingkee.base.ui.R;

public class InkeCountDownTextView extends TextView {

    public int totalSeconds;
    public CountDownTimer timer;

    public InkeCountDownTextView(Context context) {
        super(context);
        resetToInitialState();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetToInitialState();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetToInitialState();
    }

    private void resetToInitialState(){
        this.setText("获取验证码");
        this.setEnabled(true);
        this.setBackgroundResource(R.drawable.bg_btn_count_down);
    }

    /**
     * With no timer from setTime, a click does nothing beyond the normal click handling.
     */
    private void startCountdown() {
        if (timer != null) {
            this.setEnabled(false);
            this.setClickable(false);
            this.setBackgroundResource(R.drawable.btn_count_down_disable);
            timer.start();
        }
    }

    public void cancelCountdown(){
        if (timer != null){
            timer.cancel();
            this.setText("获取验证码");
            this.setEnabled(true);
            this.setClickable(true);
            this.setBackgroundResource(R.drawable.bg_btn_count_down);
            // Rebuilds the timer with the same length, ready for the next click.
            this.setTime(totalSeconds);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelled on detach so that tick and finish callbacks stop touching a view that has left
        // the window.
        // The view is also returned to its initial state so it can be used again if reattached.
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        // The countdown starts before super.performClick runs any click listener.
        startCountdown();
        return super.performClick();
    }

    public void setTime(int seconds) {
        totalSeconds = seconds;
        // The timer ticks every second. seconds * 1000 is int arithmetic, so it overflows above
        // about 2,147,483 seconds.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 4999 ms left shows 4s.
                setText((l / 1000) + "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setBackgroundResource(R.drawable.bg_btn_count_down);
                setText("获取验证码");
            }
        };
    }

}
