/*
 * Shows a pushed message as a banner that the user can tap, drag sideways or leave alone. Touch
 * events go through a GestureDetector. A tap hands the message to the click listener. A scroll
 * shifts the view horizontally through layout(). Releasing after a drag either slides the banner
 * off-screen or animates it back to where it sat when attached. A CountDownHandler built by
 * setOnCountDownListener starts on attach and is cancelled on detach, and the disappear listener
 * is called both when a slide-out ends and on detach.
 */
package com.melvabex.gscommoncomponent.push;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvabex.gscommoncomponent.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DensityUtil;
import app.push.SGPushMsgEntity;

public class InnerAppNotificationView extends FrameLayout {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    public static final String TAG = "SwipeNotification";

    /**
     * Pixels moved per posted step during a slide-out, so crossing a 1080 px wide screen takes
     * about 18 steps.
     */
    public static final int SPEED = 60;

    /**
     * Starting count for the CountDownHandler; handleMessage shows how it maps to elapsed seconds.
     */
    public static final int COUNTDOWN_SECONDS = 5;

    public ImageView iconView;
    public TextView contentView;
    public TextView titleView;

    public OnNotificationClickListener clickListener;
    public OnDisappearListener disappearListener;

    public SGPushMsgEntity data;

    public GestureDetector gestureDetector;
    /**
     * Set once a slide-out begins, so a later release cannot start a second slide.
     */
    public boolean disappearing = false;
    public CountDownHandler countDownHandler;
    /**
     * Position captured on attach; resetPosition animates the left edge back to its x.
     */
    public Point originPoint;

    /**
     * Static, so all instances share it and the most recently constructed view's screen width is
     * the one used.
     */
    public static float screenWidth;

    public InnerAppNotificationView(@NonNull Context context) {
        this(context, null);
    }

    public InnerAppNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerAppNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The origin is taken at attach time, so resetPosition returns to wherever the parent
        // first placed the view. The countdown only starts here, so setOnCountDownListener must be
        // called before attaching.
        originPoint = new Point();
        originPoint.x = (int) getX();
        originPoint.y = (int) getY();

        if (countDownHandler != null) {
            countDownHandler.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing pending ticks keeps onFinish from firing for a detached view.
        if (countDownHandler != null) {
            countDownHandler.cancel();
        }

        if (disappearListener != null) {
            disappearListener.onDisappear();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_inner_app_notification, this);

        iconView = findViewById(R.id.iv_icon);
        contentView = findViewById(R.id.tv_content);
        titleView = findViewById(R.id.tv_title);

        screenWidth = DensityUtil.getScreenWidth(context);

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                e.getX();
                e.getY();
                // This view's onTouchEvent returns true regardless, so the rest of the gesture
                // still arrives.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(TAG, "onSingleTapUp: ");
                if (clickListener != null) {
                    clickListener.onClick(context, data);
                }
                // Returning true makes the detector report the ACTION_UP as handled, which keeps
                // onTouchEvent from treating a tap as a release.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float x = e1.getX();
                // The offset is the horizontal distance from the down event to the current one;
                // only left and right shift, so the view never moves vertically.
                int offsetX = (int) (e2.getX() - x);
                moveView(InnerAppNotificationView.this, getLeft() + offsetX, getTop(),
                        getRight() + offsetX, getBottom());
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    private static void moveView(InnerAppNotificationView view, int left, int top, int right, int bottom) {
        view.setBounds(left, top, right, bottom);
    }

    private void setBounds(int left, int top, int right, int bottom) {
        // layout() moves the view without touching its LayoutParams, so a later parent layout pass
        // places it by those params again.
        layout(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchUp = event.getAction() == MotionEvent.ACTION_UP;
        // onScroll and onFling return false, so the detector reports an ACTION_UP after a drag as
        // unhandled, and only such a non-tap release reaches onRelease.
        if (!gestureDetector.onTouchEvent(event) && isTouchUp) {
            onRelease(event);
        }
        // Always claiming the event keeps the move and up events coming to this view.
        return true;
    }

    private void onRelease(MotionEvent event) {
        Log.d(TAG, "onUp: ");
        if (disappearing) {
            return;
        }
        autoDisappear();
    }

    public void setData(SGPushMsgEntity data) {
        this.data = data;
        // data must be non-null, since its body and title are read here.
        contentView.setText(data.getBody());
        titleView.setText(data.getTitle());
    }

    public void setOnClickNotificationListener(OnNotificationClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCountDownListener(OnCountDownFinishListener countDownListener) {
        // Replaces any earlier handler without cancelling it; the new one is bound to the calling
        // thread's Looper.
        countDownHandler = new CountDownHandler(COUNTDOWN_SECONDS, countDownListener);
    }

    public void setOnDisappearListener(OnDisappearListener disappearListener) {
        this.disappearListener = disappearListener;
    }

    private void autoDisappear() {
        Log.d(TAG, "autoDisappear: ");
        // Example with screenWidth 1080: a left edge beyond 216 slides out rightward, a right edge
        // short of 864 slides out leftward, and anything between springs back. DIRECTION_LEFT
        // yields a positive step.
        if (getLeft() > screenWidth / 5) {
            // slide out to the right
            slideOut(DIRECTION_LEFT);
        } else if (getRight() < screenWidth * 4 / 5)  {
            // slide out to the left
            slideOut(DIRECTION_RIGHT);
        } else {
            resetPosition();
        }
    }

    private void resetPosition() {
        this.clearAnimation();
        this.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after queued work; only the left edge is animated, and the
                // right edge is rebuilt from the width.
                ValueAnimator animator = ValueAnimator.ofInt(getLeft(), originPoint.x);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int leftValue = (int) animation.getAnimatedValue();
                        moveView(InnerAppNotificationView.this, leftValue, getTop(),
                                leftValue + getWidth(), getBottom());
                    }
                });
                animator.start();
            }
        });
    }

    private void slideOut(int direction) {
        disappearing = true;
        final int step;
        if (direction == DIRECTION_LEFT) {
            step = SPEED;
        } else {
            step = -SPEED;
        }
        Log.d(TAG, "disappear: speed=" + step);
        this.clearAnimation();
        post(new Runnable() {
            @Override
            public void run() {
                int left = getLeft();
                int right = getRight();
                moveView(InnerAppNotificationView.this, left + step, getTop(), right + step, getBottom());
                Log.d(TAG, "run: layout");
                // The test uses the edges read before this step. The loop ends once the left edge
                // had reached screenWidth or the right edge had reached 0, and only then is the
                // disappear listener called.
                if (left < screenWidth && right > 0) {
                    // Reposting the same runnable queues the next step on the view's message queue
                    // instead of looping on the thread.
                    post(this);
                } else {
                    if (disappearListener != null) {
                        disappearListener.onDisappear();
                    }
                }
            }
        });
    }

    public interface OnNotificationClickListener {
        void onClick(Context context, SGPushMsgEntity data);
    }

    public interface OnDisappearListener {
        void onDisappear();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }


    /**
     * Counts down one tick per second on the Looper it was created on and calls the listener when
     * the count reaches zero.
     */
    public static class CountDownHandler extends Handler {

        public OnCountDownFinishListener listener;
        /**
         * cancel does not reset this, so start after cancel resumes from where the count stopped.
         */
        public int remaining;
        public boolean paused;

        public CountDownHandler(int remaining, OnCountDownFinishListener listener) {
            this.remaining = remaining;
            this.listener = listener;
        }

        public void cancel() {
            paused = true;
            removeMessages(0);
        }

        public void start() {
            paused = false;
            // The first tick is sent at once, so it already uses up one unit of the count.
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (paused) {
                return;
            }

            // With remaining 5 started at t=0, the ticks at 0, 1, 2 and 3 s leave 4, 3, 2 and 1,
            // and the tick at 4 s reaches 0 and calls onFinish. A start after that drops the count
            // below zero and calls onFinish on its first tick.
            if (--remaining > 0) {
                sendEmptyMessageDelayed(0, 1000);
            } else {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    }
}
