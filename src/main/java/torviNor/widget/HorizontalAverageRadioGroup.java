/*
 * Spaces radio buttons evenly across the screen width, using an item count, a side margin and an
 * item width read in dp from XML attributes. The constructor turns these into pixel gaps, and
 * addView applies them as children are added; with the context-only constructor every value stays
 * 0.
 */
package torviNor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quavatro.meelivevideo.R;

import app.device.DensityUtil;

public class HorizontalAverageRadioGroup extends RadioGroup {

    public int itemCount;
    public float lrMargin;
    public int startMargin;
    public float itemWidth;
    public int itemSpacing;

    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams radioParams = (LayoutParams) params;
        // The count is read before the child is added, so every child except the one at position
        // itemCount - 1 gets the gap on its right. Only the first child gets startMargin on its
        // left. params must be RadioGroup.LayoutParams.
        if (getChildCount() != itemCount - 1) {
            radioParams.rightMargin = itemSpacing;
        }
        if (getChildCount() == 0) {
            radioParams.leftMargin = startMargin;
        }
        super.addView(child, index, radioParams);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = a.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        lrMargin = a.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = a.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);
        a.recycle();
        float totalSpacingWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, lrMargin);
        float totalItemWidth = DensityUtil.dp2px(context, itemWidth);
        // The gap is (screen width - side margin - count × item width) / (count - 1). For example,
        // 1080 px, a 120 px margin and 5 items of 180 px give (1080 - 120 - 900) / 4 = 15 px, and
        // startMargin is 60 px.
        itemSpacing = (int) ((totalSpacingWidth - itemCount * totalItemWidth) / (itemCount - 1));
        startMargin = DensityUtil.dp2px(context, lrMargin) / 2;
    }
}
