/*
 * A RelativeLayout whose children carry percent info from their XML attributes.
 * generateLayoutParams gives each inflated child PercentRelativeLayoutParams, which read the
 * percent info through PercentLayoutHelper. On each measure pass adjustChildren updates the
 * children's params from that info, and only then does the relative measurement resolve sizes and
 * anchoring rules.
 */
package com.melvabex.gsbasecomponent.percent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.percent.params.PercentLayoutParamsHolder;
import app.base.core.percent.info.PercentLayoutInfo;
import app.base.core.percent.helper.PercentLayoutHelper;

/**
 * RelativeLayout类型 百分比布局控件
 *
 */

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(@NonNull Context context) {
        super(context);
    }


    /**
     * Layout inflation calls this two-argument constructor. It alone calls
     * PercentLayoutHelper.initScreen; the one- and three-argument constructors leave that call
     * out.
     */
    public PercentRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PercentLayoutHelper.initScreen(context);
    }

    public PercentRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PercentRelativeLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Each child inflated from XML gets these params, so the percent info travels with the
        // child's relative rules.
        return new PercentRelativeLayoutParams(getContext(), attrs);
    }

    /**
     * 对百分比布局进行测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ordering matters: super.onMeasure applies the relative rules to whatever sizes
        // adjustChildren has just set.
        PercentLayoutHelper.adjustChildren(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class PercentRelativeLayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutParamsHolder {

        public PercentLayoutInfo percentInfo;

        public PercentRelativeLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentInfo(c, attrs);
        }

        /**
         * Built in code from a width and height, these params keep percentInfo null.
         */
        public PercentRelativeLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public PercentLayoutInfo getPercentInfo() {
            return percentInfo;
        }

    }

}
