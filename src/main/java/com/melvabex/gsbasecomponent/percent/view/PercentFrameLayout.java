/*
 * A FrameLayout whose children carry percent info read from their XML attributes.
 * generateLayoutParams builds PercentFrameLayoutParams for each inflated child, and those params
 * parse the percent info through PercentLayoutHelper. onMeasure then passes the layout to
 * adjustChildren before the normal frame measurement, so sizes derived from the percent info are
 * in place when the children are measured.
 */
package com.melvabex.gsbasecomponent.percent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.percent.params.PercentLayoutParamsHolder;
import app.base.core.percent.info.PercentLayoutInfo;
import app.base.core.percent.helper.PercentLayoutHelper;

/**
 * Frame类型 百分比布局控件
 */

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflation uses this two-argument constructor. Only this constructor calls
     * PercentLayoutHelper.initScreen; the one- and three-argument constructors do not.
     */
    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 初始化
        PercentLayoutHelper.initScreen(context);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PercentFrameLayoutParams generateLayoutParams(AttributeSet attrs) {
        // The inflater calls this for each child tag, so children inflated from XML get params
        // that carry percent info.
        return new PercentFrameLayoutParams(getContext(), attrs);
    }

    /**
     * 对百分比布局进行测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before super.onMeasure so the frame measures children against the adjusted
        // params.
        PercentLayoutHelper.adjustChildren(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class PercentFrameLayoutParams extends FrameLayout.LayoutParams implements PercentLayoutParamsHolder {

        public PercentLayoutInfo percentInfo;

        public PercentFrameLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentInfo(c, attrs);
        }

        /**
         * Params built in code from a width and height leave percentInfo null.
         */
        public PercentFrameLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public PercentLayoutInfo getPercentInfo() {
            return percentInfo;
        }
    }

}
