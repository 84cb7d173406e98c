/*
 * Checks PercentLayoutActivity's view inflation. onCreateView replaces the LinearLayout and
 * FrameLayout tags with their percent versions, and a child with a layout_widthPercent of 0.5 gets
 * its width from the screen width. The test builds the attribute sets by hand and measures the
 * frame with zero specs.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melvabex.gsbasecomponent.percent.act.PercentLayoutActivity;
import com.melvabex.gsbasecomponent.percent.view.PercentFrameLayout;
import com.melvabex.gsbasecomponent.percent.view.PercentLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PercentLayoutActivityTest {

    @Test
    public void inflatesPercentLayoutsAndSizesChildrenByScreenShare() {
        PercentLayoutActivity activity = Robolectric.buildActivity(PercentLayoutActivity.class).setup().get();
        AttributeSet none = Robolectric.buildAttributeSet().build();
        assertTrue(activity.onCreateView("LinearLayout", activity, none) instanceof PercentLinearLayout);
        // The cast would throw if onCreateView returned any other type for FrameLayout.
        PercentFrameLayout frame = (PercentFrameLayout) activity.onCreateView("FrameLayout", activity, none);

        // The 10dp sizes give the params a base width and height. After measuring, the 0.5 percent
        // is expected to have replaced the base width.
        AttributeSet half = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "10dp")
                .addAttribute(android.R.attr.layout_height, "10dp")
                .addAttribute(R.attr.layout_widthPercent, "0.5")
                .build();
        // The params come from the percent frame, so they can carry the percent attribute.
        ViewGroup.LayoutParams params = frame.generateLayoutParams(half);
        frame.addView(new View(activity), params);
        // Zero specs are unspecified, yet the expected width still comes from the display metrics
        // rather than from the parent's size.
        frame.measure(0, 0);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // With a screen 320 px wide, the child's width would be set to 160 px.
        assertEquals(Math.round(screenWidth * 0.5f), frame.getChildAt(0).getLayoutParams().width);
    }
}
