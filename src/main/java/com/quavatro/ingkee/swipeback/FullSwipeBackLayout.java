/*
 * A child view keeps its touches until a mostly horizontal rightward move passes the touch slop.
 * From then the layout takes the gesture, turns the finger's offset into progress and shifts its
 * children by it. Releasing snaps progress to 0 or 1, and each change reaches the listeners with
 * the previous value. downX, dragging and progress are shared by interception and touch handling.
 */
package com.quavatro.ingkee.swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a page so a rightward drag anywhere moves it away; listeners get the progress (0..1,
 * 1 when it left the screen). A drag let go before half way springs back.
 */
public class FullSwipeBackLayout extends FrameLayout {

    public interface OnSwipeProgressChangedListener {
        void onSwipeProgressChanged(float curProgress, float lastProgress);
    }

    private final List<OnSwipeProgressChangedListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private float progress;

    public FullSwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addOnSwipeProgressChangedListener(OnSwipeProgressChangedListener listener) {
        // Null and already registered listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void release() {
        listeners.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // A drag starts only past the slop and when the move is over twice the vertical
                // drift: with slop 16, dx 30 and dy 10 start one, dy 20 does not; leftward moves
                // never do.
                if (dx > touchSlop && dx > dy * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        // A zero width would divide by zero below.
        if (width <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Progress counts from the down point, not from where the drag was detected: width
                // 1000 and 300 px to the right give 0.3; anywhere left of the start clamps to 0.
                setProgress(Math.max(0f, Math.min(1f, (ev.getX() - downX) / width)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Progress of 0.5 or more snaps to 1, off the screen; less springs back to 0.
                setProgress(progress >= 0.5f ? 1f : 0f);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setProgress(float value) {
        float last = progress;
        progress = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Progress 1 shifts each child a full width to the right.
            child.setTranslationX(value * getWidth());
        }
        // Iterating a copy lets a listener add listeners or call release() without breaking this
        // loop.
        for (OnSwipeProgressChangedListener l : new ArrayList<>(listeners)) {
            l.onSwipeProgressChanged(value, last);
        }
    }
}
