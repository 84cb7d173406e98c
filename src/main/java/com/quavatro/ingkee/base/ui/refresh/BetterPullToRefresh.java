/*
 * Pull-to-refresh frame that lets a child turn off pulling for the rest of one gesture. A child's
 * requestDisallowInterceptTouchEvent call is stored in disallowIntercept, and dispatchTouchEvent
 * then routes events around the pull logic until that gesture's UP or CANCEL.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BetterPullToRefresh extends InkePullToRefresh {
    /**
     * Set only through requestDisallowInterceptTouchEvent; while true, touches go past all pull
     * handling, including the enabled check in InkePullToRefresh.
     */
    public boolean disallowIntercept;

    public BetterPullToRefresh(Context context) {
        super(context);
        disallowIntercept = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_UP or ACTION_CANCEL always clears the request, so every new gesture starts with
        // pulling allowed again.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false);
            disableWhenHorizontalMove(true);
        }
        // Checked after the reset above, so the closing UP or CANCEL of a blocked gesture still
        // reaches the pull logic and lets it settle.
        if (disallowIntercept) {
            return dispatchTouchEventSupper(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public BetterPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        disallowIntercept = false;
    }

    public BetterPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disallowIntercept = false;
    }
}
