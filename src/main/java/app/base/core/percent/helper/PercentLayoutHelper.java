/*
 * Turns percent layout attributes into pixel sizes on a child's layout params. initScreen stores
 * the display's width and height in static fields, getPercentInfo reads a child's width and height
 * fractions from its XML attributes, and adjustChildren later multiplies those fractions by the
 * stored screen size and writes the results into each child's params. initScreen has to run before
 * adjustChildren, because until then both sizes are 0 and every percent child comes out 0 pixels.
 */
package app.base.core.percent.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.melvabex.gsbasecomponent.R;

import app.base.core.percent.info.PercentLayoutInfo;
import app.base.core.percent.params.PercentLayoutParamsHolder;

/**
 * Sizes the children of the percent layouts: layout_widthPercent / layout_heightPercent are shares
 * of the screen width / height taken by initScreen.
 */
public final class PercentLayoutHelper {

    /**
     * Shared by every percent layout and written only by initScreen, so a new display size, after
     * rotation for example, needs another initScreen call.
     */
    public static int screenWidth;
    public static int screenHeight;

    private PercentLayoutHelper() {
    }

    public static void initScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The percent attributes of one child, or null when it sets none.
     */
    public static PercentLayoutInfo getPercentInfo(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentLayoutInfo info = null;
        float width = a.getFloat(R.styleable.PercentLayout_Layout_layout_widthPercent, -1f);
        float height = a.getFloat(R.styleable.PercentLayout_Layout_layout_heightPercent, -1f);
        a.recycle();
        // -1 is the marker for an unset attribute, so 0 counts as set: a child with widthPercent 0
        // gets width 0.
        if (width >= 0 || height >= 0) {
            info = new PercentLayoutInfo();
            info.widthPercent = width;
            info.heightPercent = height;
        }
        return info;
    }

    public static void adjustChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof PercentLayoutParamsHolder)) {
                continue;
            }
            PercentLayoutInfo info = ((PercentLayoutParamsHolder) params).getPercentInfo();
            if (info == null) {
                continue;
            }
            if (info.widthPercent >= 0) {
                // Rounds to the nearest pixel: on a 1080-pixel-wide screen 0.5 gives 540 and 0.333
                // gives 360 (359.64 rounded).
                params.width = Math.round(screenWidth * info.widthPercent);
            }
            if (info.heightPercent >= 0) {
                params.height = Math.round(screenHeight * info.heightPercent);
            }
        }
    }
}
