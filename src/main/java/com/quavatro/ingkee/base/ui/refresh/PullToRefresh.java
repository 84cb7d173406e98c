/*
 * PtrFrameLayout with a PullRefreshHeaderView and fixed pull settings, built like
 * InkePullToRefresh but keeping the header in headerView and holding it open at a fixed offset
 * while loading. pullRefreshEnabled switches the pull handling off for new touches, and
 * startRefresh and finishRefresh map to autoRefresh and refreshComplete.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullToRefresh extends PtrFrameLayout {

    public PullRefreshHeaderView headerView;
    public boolean pullRefreshEnabled;

    public PullToRefresh(Context context) {
        super(context);
        pullRefreshEnabled = true;
        initHeader();
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullRefreshEnabled = true;
        initHeader();
    }


    public PullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullRefreshEnabled = true;
        initHeader();
    }


    private void initHeader() {
        headerView = new PullRefreshHeaderView(getContext());
        setHeaderView(headerView);
        addPtrUIHandler(headerView);
        setResistance(2f);
        setRatioOfHeaderHeightToRefresh(1.0f);
        // 60dp in pixels is the offset the header stays at during loading, e.g. 60 × density 3.0 =
        // 180.0 + 0.5, cast to 180 px.
        setOffsetToKeepHeaderWhileLoading(dipToPx(getContext(), 60f));
        setDurationToClose(100);
        setDurationToCloseHeader(600);
        setPullRefreshEnable(true);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        disableWhenHorizontalMove(true);
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // When disabled, DOWN and MOVE skip the pull logic, but UP and CANCEL still go through it
        // so a pull already in progress can settle.
        return (pullRefreshEnabled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ? super.dispatchTouchEvent(ev) : dispatchTouchEventSupper(ev);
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
