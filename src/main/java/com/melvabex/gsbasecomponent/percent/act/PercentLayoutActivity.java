/*
 * Swaps three bare platform layout tags for their percent-aware versions during inflation by
 * overriding the view factory hook. Every other tag goes to the default AppCompat creation path.
 */
package com.melvabex.gsbasecomponent.percent.act;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melvabex.gsbasecomponent.percent.view.PercentFrameLayout;
import com.melvabex.gsbasecomponent.percent.view.PercentLinearLayout;
import com.melvabex.gsbasecomponent.percent.view.PercentRelativeLayout;

/**
 *
 * 注册百分比布局
 */

public class PercentLayoutActivity extends AppCompatActivity {

    public static final String LINEAR_LAYOUT = "LinearLayout";

    public static final String FRAME_LAYOUT = "FrameLayout";

    public static final String RELATIVE_LAYOUT = "RelativeLayout";

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        View result = null;

        // Names are compared exactly, so only the bare tag "FrameLayout" matches; a fully
        // qualified tag such as android.widget.FrameLayout falls through to super. The three names
        // differ, so at most one branch sets result.
        if (name.equals(FRAME_LAYOUT)) {
            result = new PercentFrameLayout(context, attrs);
        }

        if (name.equals(LINEAR_LAYOUT)) {
            result = new PercentLinearLayout(context, attrs);
        }

        if (name.equals(RELATIVE_LAYOUT)) {
            result = new PercentRelativeLayout(context, attrs);
        }

        // A null result means no tag matched; for example, "TextView" is created by the default
        // path.
        return result == null ? super.onCreateView(name, context, attrs) : result;

    }



}
