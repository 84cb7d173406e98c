/*
 * Centres a grey serif TextView in a frame and shows a status text with an optional icon above it.
 * It keeps two pairs of content: the current text and icon, and a default pair that the XML
 * attributes also fill. Both pairs share one icon width and height. The setters only store values,
 * so updateView (current pair) or resetToDefault (default pair) must run before anything changes
 * on screen.
 */
package com.melvabex.gsbasecomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvabex.gsbasecomponent.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DensityUtil;

import app.base.AppContext;

/**
 * 通用的状态视图，支持在代码和xml中设置static和default，用default可以复原设置内容
 */
public class CommonStatusView extends FrameLayout {

    public String text;
    public Drawable icon;
    public TextView textView;
    public float iconWidth;
    public float iconHeight;

    public String defaultText;
    public Drawable defaultIcon;

    public CommonStatusView(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Reads the XML attributes into both pairs, so icon and defaultIcon are the same Drawable
     * instance until a setter replaces one. Missing size attributes fall back to 100dp, converted
     * with the application context. The TextView starts empty until updateView or resetToDefault
     * runs.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonStatusView, 0, 0);
        icon = defaultIcon = a.getDrawable(R.styleable.CommonStatusView_common_status_icon);
        text = defaultText = a.getString(R.styleable.CommonStatusView_common_status_text);
        iconWidth = a.getDimension(R.styleable.CommonStatusView_common_status_iconWidth, DensityUtil.dp2px(AppContext.getContext(), 100f));
        iconHeight = a.getDimension(R.styleable.CommonStatusView_common_status_iconHeight, DensityUtil.dp2px(AppContext.getContext(), 100f));

        // Recycled right after the last read, as TypedArray requires; no attribute may be read
        // after this point.
        a.recycle();

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#c1c1c1"));
        textView.setTextSize(15);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER);
        // The 10dp padding is the gap between the top compound drawable and the text.
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 10f));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);
    }

    /**
     * A resource id of 0 clears the matching field instead of loading a resource. Only the fields
     * change; call updateView to show them.
     */
    public void setIconAndText(int iconResId, int stringResId) {
        if (iconResId == 0) {
            icon = null;
        } else {
            icon = getResources().getDrawable(iconResId);
        }
        if (stringResId == 0) {
            text = null;
        } else {
            text = getResources().getString(stringResId);
        }
    }

    public void setIconAndTextWithSize(int iconResId, int stringResId, float width, float height) {
        setIconAndText(iconResId, stringResId);
        // These size fields are also used by resetToDefault, so the default icon is resized as
        // well.
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public void updateView() {
        if (icon != null) {
            // setCompoundDrawables needs explicit bounds; the float sizes are truncated, so 48.7px
            // becomes 48.
            icon.setBounds(0, 0, (int) iconWidth, (int) iconHeight);
            textView.setCompoundDrawables(null, icon, null, null);
        }
        textView.setText(text);
    }

    public void setDefaultIconAndText(int iconResId, int stringResId) {
        if (iconResId == 0) {
            defaultIcon = null;
        } else {
            defaultIcon = getResources().getDrawable(iconResId);
        }
        if (stringResId == 0) {
            defaultText = null;
        } else {
            defaultText = getResources().getString(stringResId);
        }
    }

    public void setDefaultIconAndTextWithSize(int iconResId, int stringResId, float width, float height) {
        setDefaultIconAndText(iconResId, stringResId);
        // Writes the same size fields that updateView reads, so the current icon is also resized
        // on its next update.
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public void resetToDefault() {
        if (defaultIcon != null) {
            defaultIcon.setBounds(0, 0, (int) iconWidth, (int) iconHeight);
            textView.setCompoundDrawables(null, defaultIcon, null, null);
        }
        textView.setText(defaultText);
    }
}
