/*
 * Lets a GestureDetector that was built once with this wrapper change its behaviour at run time.
 * Each override returns or performs whatever the current mListener does.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards every gesture callback to a replaceable listener.
 */
public class GestureListenerWrapper extends GestureDetector.SimpleOnGestureListener {
    /**
     * The default is a plain SimpleOnGestureListener, whose boolean callbacks return false, so
     * until setListener is called no gesture is reported as handled.
     */
    public GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener();

    /**
     * Passing null makes the next forwarded callback throw NullPointerException.
     */
    public void setListener(GestureDetector.SimpleOnGestureListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return mListener.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return mListener.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The value returned here feeds into the result that GestureDetector.onTouchEvent gives
        // for the down event.
        return mListener.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return mListener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mListener.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return mListener.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        mListener.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return mListener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return mListener.onSingleTapUp(e);
    }
}
