/*
 * Detects the end of a marquee pass by timing onDraw calls. Three seconds after a listener is set,
 * both timing fields become -1. The next draw records a timestamp, the one after measures a
 * baseline frame gap, and from then on any gap longer than ten baselines fires onMarqueeComplete.
 */
package com.melvabex.gscommoncomponent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.log.Logger;

public class TextViewWithMarqueeListener extends AppCompatTextView {


    public OnMarqueeCompleteListener marqueeCompleteListener;

    /**
     * -1 means start measuring on the next draw; otherwise it holds the time of the last draw in
     * milliseconds.
     */
    public long lastDrawTime = 0;

    /**
     * -1 means not yet measured; 0 means detection is idle, which is the state until the delayed
     * reset runs.
     */
    public long frameInterval = 0;

    public TextViewWithMarqueeListener(Context context) {
        this(context, null);
    }

    public TextViewWithMarqueeListener(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithMarqueeListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lastDrawTime == -1) {
            lastDrawTime = System.currentTimeMillis();
        } else {
            if (frameInterval == -1) {
                long temp = System.currentTimeMillis();
                frameInterval = temp - lastDrawTime;
                lastDrawTime = temp;
            } else {
                // A zero baseline also stops here, since ten times zero would fire on every frame.
                if (frameInterval == 0) {
                    return;
                } else {
                    long temp = System.currentTimeMillis();
                    long interval = temp - lastDrawTime;
                    lastDrawTime = temp;
                    // 两帧间隔远大于正常帧间隔时认为跑马灯已滚动完一轮
                    if (interval > 10 * frameInterval) {
                        if (marqueeCompleteListener != null) {
                            Logger.e("AutoText", "MarqueeCompleteListener onMarqueeComplete");
                            marqueeCompleteListener.onMarqueeComplete();
                        }
                    }
                }
            }
        }
    }


    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        this.marqueeCompleteListener = listener;
        // Measurement starts only after 3000 ms, and each call to this setter schedules a fresh
        // reset.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                lastDrawTime = -1;
                frameInterval = -1;
            }
        }, 3000);
    }


    public interface OnMarqueeCompleteListener {

        void onMarqueeComplete();
    }
}
