/*
 * Builds the whole title bar in code in the constructor, with no layout file: it makes four child
 * views, gives each a generated id and places it with RelativeLayout rules. The public fields
 * expose those views directly. The setters only change a view's text, colour, visibility or click
 * listener, so they work only once construction has finished. The two right-side views start gone,
 * and attaching a click through setRightTextClick or setRightImageClick is what shows them.
 */
package com.melvabex.gsbasecomponent.commontitlebarlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.guide.DensityUtils;
import app.ui.click.IdGenerator;

/**
 * Fixed title bar: back button on the left, title in the middle, a text and an image button on
 * the right (both hidden until a click is set on them). Back finishes the hosting activity until
 * setBackClick replaces that.
 */
public class CommonTitleBar2 extends RelativeLayout {

    public ImageView backView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView rightImageView;

    /**
     * For bars made in code: no attributes, passed on to the three-argument constructor with a
     * zero default style.
     */
    public CommonTitleBar2(Context context) {
        this(context, null);
    }

    public CommonTitleBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both buttons are square and padded on all four sides, so a 44dp button with 12dp padding
        // leaves a 20dp square for its icon.
        int size = DensityUtils.dpToPx(context, 44f);
        int padding = DensityUtils.dpToPx(context, 12f);

        backView = new UIAlphaImgButton(context);
        // Each child gets a fresh id so it can later be found by id.
        backView.setId(IdGenerator.nextId());
        backView.setImageResource(android.R.drawable.ic_media_previous);
        backView.setPadding(padding, padding, padding, padding);
        backView.setContentDescription("back");
        LayoutParams backLp = new LayoutParams(size, size);
        backLp.addRule(ALIGN_PARENT_START);
        backLp.addRule(CENTER_VERTICAL);
        addView(backView, backLp);
        // Default back action closes the screen only when the view's context is itself an
        // Activity; with any other context, such as a wrapper, the click does nothing.
        backView.setOnClickListener(v -> {
            if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).finish();
            }
        });

        titleView = new TextView(context);
        titleView.setId(IdGenerator.nextId());
        titleView.setTextColor(Color.parseColor("#0F0E0C"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred within the whole bar rather than between the side views.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        rightTextView = new TextView(context);
        rightTextView.setId(IdGenerator.nextId());
        rightTextView.setTextColor(Color.parseColor("#0F0E0C"));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setPadding(padding, 0, padding, 0);
        // Default label, kept until a caller changes it through getRightTextView or the public
        // field.
        rightTextView.setText("完成");
        // Gone takes no space in the layout until setRightTextClick shows the view.
        rightTextView.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_END);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightTextView, rightLp);

        rightImageView = new UIAlphaImgButton(context);
        rightImageView.setId(IdGenerator.nextId());
        rightImageView.setImageResource(android.R.drawable.ic_menu_more);
        rightImageView.setPadding(padding, padding, padding, padding);
        rightImageView.setVisibility(GONE);
        LayoutParams imageLp = new LayoutParams(size, size);
        imageLp.addRule(ALIGN_PARENT_END);
        imageLp.addRule(CENTER_VERTICAL);
        addView(rightImageView, imageLp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces the finish-the-activity listener set in the constructor; a null listener leaves the
     * button with no click action.
     */
    public void setBackClick(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightTextClick(View.OnClickListener listener) {
        // Showing the view is part of attaching the listener, so even a null listener makes it
        // visible.
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * The same view as the public field, for callers that restyle or relabel it.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightImageClick(View.OnClickListener listener) {
        // As with the text, attaching a click is what makes the image button visible.
        rightImageView.setVisibility(VISIBLE);
        rightImageView.setOnClickListener(listener);
    }
}
