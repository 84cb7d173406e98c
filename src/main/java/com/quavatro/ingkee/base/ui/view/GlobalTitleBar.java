/*
 * A white title bar whose child views are looked up by ID in initView and are then shown, hidden,
 * restyled or filled through the public setters. Clicks on the back button, back container,
 * cancel, quit, sub button, right button and subtitle views all arrive at this class's onClick. It
 * picks the matching listener by view ID and calls it only when one has been set. A press on the
 * back container is passed on to the back button, so both reach the same back listener. The view
 * fields stay null until initView has run, so any method that touches a child view depends on that
 * call having happened first.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quavatro.ingkee.base.ui.R;

public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {
    public ImageView backButton;

    public TextView cancelButton;
    public FrameLayout subLayout;
    public TextView distanceView;

    public ImageView quitButton;
    public ImageView rbtnView;

    public TextView subTitleView;
    public ImageView subButton;
    public FrameLayout backContainer;
    public TextView titleView;
    public RelativeLayout titleBar;
    public static final String TAG = GlobalTitleBar.class.getSimpleName();

    /**
     * Each listener starts null, and a null listener makes its click do nothing. Setting a new
     * listener replaces the old one.
     */
    public OnBackClickListener backClickListener;
    public OnCancelClickListener cancelClickListener;
    public OnQuitClickListener quitClickListener;
    public OnRbtnClickListener rbtnClickListener;
    public OnSubClickListener subClickListener;
    public OnSubTitleClickListener subTitleClickListener;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public interface OnQuitClickListener {
        void onQuitClick();
    }

    public interface OnRbtnClickListener {
        void onRbtnClick();
    }

    public interface OnSubClickListener {
        void onSubClick();
    }

    public interface OnSubTitleClickListener {
        void onSubTitleClick();
    }

    /**
     * Binds each field to its view in the layout and registers this object as click listener on
     * seven views; the title, distance text and sub layout get no listener. The background is
     * forced to white here, which overrides any colour set in the layout; call setBgColor or
     * setBgDrawable after this to change it.
     */
    @Override
    public void initView() {
        this.titleBar = findViewById(R.id.titlebar);
        this.titleBar.setBackgroundColor(Color.WHITE);
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.cancelButton = findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(this);
        this.quitButton = findViewById(R.id.quit);
        this.quitButton.setOnClickListener(this);
        this.titleView = findViewById(R.id.title);
        this.subButton = findViewById(R.id.sub_btn);
        this.subButton.setOnClickListener(this);
        this.rbtnView = findViewById(R.id.rbtn);
        this.rbtnView.setOnClickListener(this);
        this.subTitleView = findViewById(R.id.sub_title);
        this.subTitleView.setOnClickListener(this);
        this.distanceView = findViewById(R.id.tv_below_title);
        this.backContainer = findViewById(R.id.back_container);
        this.backContainer.setOnClickListener(this);
        this.subLayout = findViewById(R.id.sub_layout);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike setStyle(5), which uses GONE.
     */
    public void hideBackButton() {
        this.backButton.setVisibility(View.INVISIBLE);
    }

    public void hideRbtn() {
        this.rbtnView.setVisibility(View.INVISIBLE);
    }

    /**
     * The bold weight comes from the DEFAULT_BOLD face itself; passing NORMAL as the style adds no
     * synthetic bold on top.
     */
    public void setTitleBold() {
        titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
    }

    public void showBackButton() {
        this.backButton.setVisibility(View.VISIBLE);
    }

    public void showRbtn() {
        this.rbtnView.setVisibility(View.VISIBLE);
    }

    public TextView getCancel() {
        return this.cancelButton;
    }

    /**
     * Names the title bar layout for the base class; initView expects that layout to contain every
     * ID it looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.new_title_bar;
    }

    public ImageView getRbtn() {
        return this.rbtnView;
    }

    public TextView getRightSubTitle() {
        return this.subTitleView;
    }

    public TextView getTitle() {
        return this.titleView;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view ID, so a click from any view whose ID is not listed here is ignored.
        int id = v.getId();
        if (id == R.id.back) {
            if (this.backClickListener != null) {
                backClickListener.onBackClick();
            }
        } else if (id == R.id.back_container) {
            // performClick re-enters onClick with the back button's ID, so the container reaches
            // backClickListener through that branch.
            backButton.performClick();
        } else if (id == R.id.cancel) {
            if (this.cancelClickListener != null) {
                cancelClickListener.onCancel();
            }
        } else if (id == R.id.quit) {
            if (this.quitClickListener != null) {
                quitClickListener.onQuitClick();
            }
        } else if (id == R.id.sub_btn) {
            if (this.subClickListener != null) {
                subClickListener.onSubClick();
            }
        } else if (id == R.id.rbtn) {
            if (this.rbtnClickListener != null) {
                rbtnClickListener.onRbtnClick();
            }
        } else if (id == R.id.sub_title) {
            if (this.subTitleClickListener != null) {
                subTitleClickListener.onSubTitleClick();
            }
        }
    }

    public void setBackButton(Drawable drawable) {
        this.backButton.setImageDrawable(drawable);
    }

    public void setBgColor(int color) {
        this.titleBar.setBackgroundColor(color);
    }

    public void setBgDrawable(Drawable drawable) {
        this.titleBar.setBackground(drawable);
    }

    /**
     * A null or empty string is ignored: the view keeps its current text and visibility, so this
     * cannot hide text that was shown before.
     */
    public void setDistanceText(String distanceText) {
        if(!TextUtils.isEmpty(distanceText)){
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(distanceText);
        }
    }

    public void setOnCancelClick(OnCancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    /**
     * Sets only the back listener, which serves both the back button and its container.
     */
    public void setOnClick(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setOnQuitClick(OnQuitClickListener listener) {
        this.quitClickListener = listener;
    }

    public void setOnRbtnClick(OnRbtnClickListener rbtnListener) {
        this.rbtnClickListener = rbtnListener;
    }

    public void setOnSubClick(OnSubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public void setOnSubTitleClick(OnSubTitleClickListener listener) {
        this.subTitleClickListener = listener;
    }

    public void setRbtnBg(int resId) {
        this.rbtnView.setBackgroundResource(resId);
    }


    /**
     * Each case only makes views visible and sets backgrounds, and nothing is hidden except the
     * back button in case 5, so calling this twice with different styles combines their effects.
     * Style 4 shows the right button without changing its background, and any value outside 1 to 6
     * does nothing.
     */
    public void setStyle(int style) {
        switch (style) {
            case 1:
                this.rbtnView.setVisibility(View.VISIBLE);
                this.rbtnView.setBackgroundResource(R.drawable.add_new);
                return;
            case 2:
                this.subTitleView.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.subButton.setVisibility(View.VISIBLE);
                this.rbtnView.setVisibility(View.VISIBLE);
                this.rbtnView.setBackgroundResource(R.drawable.share_new);
                this.subButton.setBackgroundResource(R.drawable.gift_new_contributor_help_img);
                return;
            case 4:
                this.quitButton.setVisibility(View.VISIBLE);
                this.rbtnView.setVisibility(View.VISIBLE);
                return;
            case 6:
                this.rbtnView.setVisibility(View.VISIBLE);
                this.rbtnView.setBackgroundResource(R.drawable.gift_new_contributor_help_img);
                return;
            case 5:
                this.cancelButton.setVisibility(View.VISIBLE);
                this.backButton.setVisibility(View.GONE);
                this.subTitleView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Same rule as setDistanceText: empty input is skipped, and the subtitle is never hidden here.
     */
    public void setSubTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            this.subTitleView.setVisibility(View.VISIBLE);
            this.subTitleView.setText(title);
        }
    }

    /**
     * Each call adds one more child to subLayout, sized to fill it; views added earlier are not
     * removed.
     */
    public void setSubView(View v){
        subLayout.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        this.titleView.setTextColor(color);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalTitleBar(Context context) {
        super(context);
    }

    public void setSubTitleAppearance(Context context, int resId) {
        this.subTitleView.setTextAppearance(context, resId);
    }
}
