/*
 * PtrFrameLayout that fits itself with an InkePullRefreshHeaderView and fixed pull settings, and
 * can switch pulling off while still passing touches to its children. Each constructor sets
 * pullRefreshEnabled to true and then runs initHeader; startRefresh and finishRefresh are short
 * names for autoRefresh and refreshComplete.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullToRefresh extends PtrFrameLayout {

    public boolean pullRefreshEnabled;

    public InkePullToRefresh(Context context) {
        super(context);
        pullRefreshEnabled = true;
        initHeader();
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullRefreshEnabled = true;
        initHeader();
    }


    public InkePullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullRefreshEnabled = true;
        initHeader();
    }


    private void initHeader() {
        final InkePullRefreshHeaderView refreshView = new InkePullRefreshHeaderView(getContext());
        // The same view is registered as header and as UI handler, so it both draws the header and
        // gets the frame's state callbacks. With pull-to-refresh off, the refresh starts on
        // release rather than mid-pull.
        setHeaderView(refreshView);
        addPtrUIHandler(refreshView);
        setResistance(2f);
        setRatioOfHeaderHeightToRefresh(1.0f);
        setDurationToClose(100);
        setDurationToCloseHeader(600);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        disableWhenHorizontalMove(true);
    }

    public static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, cast to 23 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // When disabled, UP and CANCEL still take the full path, so a pull begun while enabled can
        // end normally if pulling is switched off mid-gesture.
        if (pullRefreshEnabled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            return super.dispatchTouchEvent(ev);
        return dispatchTouchEventSupper(ev);
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void finishRefresh() {
        refreshComplete();
    }


    /**
     * 设置是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }
}
