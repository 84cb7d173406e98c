/*
 * A LinearLayout whose children hold percent info parsed from their XML attributes. Each child
 * inflated from XML receives PercentLinearLayoutParams through generateLayoutParams, and those
 * params ask PercentLayoutHelper for the percent info. Every measure pass first lets
 * adjustChildren rewrite the children's params from that info, then runs the normal linear
 * measurement with weights and orientation.
 */
package com.melvabex.gsbasecomponent.percent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.base.core.percent.params.PercentLayoutParamsHolder;
import app.base.core.percent.info.PercentLayoutInfo;
import app.base.core.percent.helper.PercentLayoutHelper;

/**
 * 线性类型 百分比布局控件
 */

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one layout inflation calls, triggers
     * PercentLayoutHelper.initScreen; the other two constructors skip it.
     */
    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PercentLayoutHelper.initScreen(context);
    }

    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PercentLinearLayoutParams generateLayoutParams(AttributeSet attrs) {

        // Runs for every child tag during inflation, replacing the plain linear params with ones
        // holding percent info.
        return new PercentLinearLayoutParams(getContext(), attrs);

    }

    /**
     * 对百分比布局进行测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjusting first means the linear measurement, including weight distribution, sees the
        // percent-derived sizes.
        PercentLayoutHelper.adjustChildren(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class PercentLinearLayoutParams extends LinearLayout.LayoutParams implements PercentLayoutParamsHolder {

        public PercentLayoutInfo percentInfo;

        public PercentLinearLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentInfo(c, attrs);
        }

        /**
         * The code-built constructors, with or without a weight, never set percentInfo, so it
         * stays null.
         */
        public PercentLinearLayoutParams(int width, int height) {
            super(width, height);
        }

        public PercentLinearLayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        @Override
        public PercentLayoutInfo getPercentInfo() {
            return percentInfo;
        }

    }

}
