/*
 * Header view that spins an icon while a refresh runs, unless a caller has marked the pull as over
 * threshold. onUIPositionChange keeps currentPercent, the indicator's current pull fraction;
 * isOverThreshold compares it with REFRESH_RATIO and stores the result, which onUIRefreshBegin
 * reads to skip the spin. Prepare, reset and complete each clear the animation, and reset and
 * complete also put the rotation back to zero.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeaderView extends CustomBaseViewRelative implements PtrUIHandler {

    public final String TAG = PullRefreshHeaderView.class.getName();
    public static final float REFRESH_RATIO = 0.82f;
    public static final float MIN_PULL_RATIO = 0.3f;
    public ImageView refreshIcon;
    public Animation rotateAnimation;
    /**
     * Latest percent from onUIPositionChange; 0 until the first position callback arrives.
     */
    public float currentPercent;
    public boolean overThreshold;

    public PullRefreshHeaderView(Context context) {
        super(context);
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh_icon);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_crown);
    }

    @Override
    public int getLayoutId() {
        return R.layout.contributor_refresh_header_view;
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        refreshIcon.clearAnimation();
        refreshIcon.setRotation(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        // Starts each pull with the flag cleared so onUIRefreshBegin may spin the icon unless isOverThreshold is
        // called again.
        overThreshold = false;
        refreshIcon.clearAnimation();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Rotation is zeroed before the threshold check, so a spin starts from upright and a
        // skipped spin leaves the icon level.
        refreshIcon.setRotation(0);
        if (overThreshold) {
            return;
        }
        refreshIcon.startAnimation(rotateAnimation);
    }

    /**
     * Example: a pull to 0.9 gives 0.9 > 0.82, so this returns true and the next onUIRefreshBegin
     * does not spin; exactly 0.82 gives false.
     */
    public boolean isOverThreshold() {
        // Has a side effect: the stored result is what onUIRefreshBegin reads later.
        overThreshold = currentPercent > REFRESH_RATIO;
        return overThreshold;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        refreshIcon.clearAnimation();
        refreshIcon.setVisibility(VISIBLE);
        refreshIcon.setRotation(0);
        overThreshold = false;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Returns before storing anything, so currentPercent keeps its last value when no
        // indicator is passed.
        if (indicator == null) {
            return;
        }
        currentPercent = indicator.getCurrentPercent();
        // Only status value 2 triggers a redraw; every other status just records the percent.
        if (status == 2) {
            int comparison = currentPercent < MIN_PULL_RATIO ? -1 : currentPercent == MIN_PULL_RATIO ? 0 : 1;
            invalidate();
        }
    }
}
