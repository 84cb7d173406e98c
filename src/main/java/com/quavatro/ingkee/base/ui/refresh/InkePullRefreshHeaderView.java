/*
 * Header view for InkePullToRefresh that plays a frame animation while a pull is underway and
 * shows a still frame otherwise. The pull frame drives it through its PtrUIHandler methods:
 * onUIRefreshPrepare loads the animated drawable and starts it, and onUIReset stops it and puts
 * back the still image. Begin and complete do nothing, and position changes are only logged.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class InkePullRefreshHeaderView extends CustomBaseViewRelative implements PtrUIHandler {

    public static final String TAG = "InkeRefreshHeaderView";
    public ImageView headerImage;
    /**
     * Taken from headerImage in onUIRefreshPrepare and null until the first pull, which is why
     * onUIReset checks it before stopping.
     */
    public AnimationDrawable animationDrawable;

    public InkePullRefreshHeaderView(Context context) {
        super(context);
    }

    public InkePullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        this.headerImage = (ImageView) findViewById(R.id.header_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inke_refresh_header_view;
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        headerImage.setImageResource(R.drawable.beta_inke_loading_1);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        headerImage.setImageResource(R.drawable.pull_refresh);
        // The pull_refresh resource is cast to AnimationDrawable, so it must load as an
        // animation-list drawable or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) headerImage.getDrawable();
        // start() does nothing on an AnimationDrawable that is already running, so stopping first
        // makes each pull replay from the first frame.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        headerImage.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        Log.d(TAG,"isUnderTouch："+isUnderTouch);
    }
}
