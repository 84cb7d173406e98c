/*
 * A title bar that builds its children in code. The constructor reads icon ids, margins, and text
 * sizes and colours from the CustomTitleBar styleable, and each add method creates a view and
 * places it. Left-side views chain rightward from the bar's left edge, and right-side views chain
 * leftward from its right edge. leftAnchorId and rightAnchorId remember the last view placed on
 * each side, so the order of calls sets position. The title fills the whole bar with centred text
 * and belongs to neither chain. Each add method returns a LayoutWrapper or TextWrapper whose
 * setters adjust the placed view afterwards.
 */
package com.melvabex.gsbasecomponent.commontitlebarlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.melvabex.gsbasecomponent.R;
import com.melvabex.gsbasecomponent.percent.view.PercentRelativeLayout;

import app.guide.DensityUtils;
import app.ui.click.IdGenerator;

public class CommonTitleBar extends PercentRelativeLayout {

    /**
     * Drawable resource ids read from attributes, 0 when an attribute is absent; leftBackId feeds
     * addLeftBackButton, leftCloseId feeds addLeftCloseButton and moreId feeds addMoreImage.
     */
    public int leftBackId;
    public int leftCloseId;
    public int moreId;

    /**
     * Pixel dimensions from attributes, default 0; leftMargin reaches only the back button's
     * params and rightMargin only the more button's, so other side views get no margin from them.
     */
    public float leftMargin, rightMargin;

    /**
     * Id of the last view added on the right, or -1 before any; the next right view is placed
     * LEFT_OF it.
     */
    public int rightAnchorId = -1;
    /**
     * Points at the most recent title; each setTitle call adds a new TextView here and the earlier
     * one stays in the bar.
     */
    public TextView titleView;

    /**
     * Id of the last view added on the left, or -1 before any; the next left view is placed
     * RIGHT_OF it.
     */
    public int leftAnchorId = -1;

    /**
     * Pixel size and colour for side texts made by addLeftText and addRightText.
     */
    public int commonTextSize;
    public int commonTextColor;

    /**
     * Pixel size and colour for the centred title.
     */
    public int titleSize;
    public int titleColor;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CustomTitleBarStyle);
    }

    /**
     * The two shorter constructors delegate here with R.attr.CustomTitleBarStyle as the default
     * style attribute, so a theme can style every bar; field initializers such as the -1 anchors
     * have already run when initAttributes is called.
     */
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @SuppressLint("ResourceType")
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values come from the XML attrs first, then from the style the theme's defStyleAttr
        // points to; defStyleRes 0 adds no further fallback style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar, defStyleAttr, 0);
        if (a == null)
            return;
        // A missing background attribute gives resource id 0, which clears the background.
        setBackgroundResource(a.getResourceId(R.styleable.CustomTitleBar_android_background, 0));
        leftBackId = a.getResourceId(R.styleable.CustomTitleBar_drawable_leftback_id, 0);
        leftCloseId = a.getResourceId(R.styleable.CustomTitleBar_drawable_leftclose_id, 0);
        moreId = a.getResourceId(R.styleable.CustomTitleBar_drawable_more_id, 0);
        leftMargin = a.getDimension(R.styleable.CustomTitleBar_left_to_parrent, 0);
        rightMargin = a.getDimension(R.styleable.CustomTitleBar_right_to_parrent, 0);
        // Both colours fall back to the color_0F0E0C resource when their attribute is absent.
        commonTextColor = a.getColor(R.styleable.CustomTitleBar_common_txt_color, getResources().getColor(R.color.color_0F0E0C));
        // Sizes are read as pixels, and the default dimension resource is converted to pixels and
        // truncated to int; the text views later apply them with COMPLEX_UNIT_PX, so no second
        // scaling happens.
        commonTextSize = a.getDimensionPixelSize(R.styleable.CustomTitleBar_common_txt_size, (int) getResources().getDimension(R.dimen.dimens_sp_22));
        titleSize = a.getDimensionPixelSize(R.styleable.CustomTitleBar_title_size, (int) getResources().getDimension(R.dimen.dimens_sp_22));
        titleColor = a.getColor(R.styleable.CustomTitleBar_center_title_color,getResources().getColor(R.color.color_0F0E0C));
        // The TypedArray is released here, so no attribute reads may follow.
        a.recycle();
    }

    /**
     * The title view fills the whole bar and stays on one line, ellipsized at the end, so a long
     * title is cut rather than wrapped.
     */
    private TextView createTitleView() {
        TextView textView=new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        textView.setTextColor(titleColor);
        textView.setLayoutParams(createMatchParams());
        return textView;
    }

    /**
     * With match_parent size and centre gravity, the text is centred over the whole bar, not
     * between the side views, and side views added later draw on top of it.
     */
    public TextWrapper setTitle(String titleName) {
        titleView = createTitleView();
        titleView.setText(titleName);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        return new TextWrapper(titleView);
    }

    /**
     * Side texts wrap their content; placement rules are added afterwards by addLeftView or
     * addRightView.
     */
    private TextView createCommonTextView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonTextSize);
        textView.setTextColor(commonTextColor);
        textView.setLayoutParams(createWrapParams());
        return textView;
    }

    /**
     * The text gets a generated id before placement because addRightView stores that id as the
     * anchor for the next right view; the cast holds because createCommonTextView set
     * RelativeLayout params.
     */
    public TextWrapper addRightText(String text) {
        final TextView textView = createCommonTextView();
        textView.setText(text);
        textView.setId(IdGenerator.nextId());
        textView.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        addRightView(textView, textView.getId(), lp);
        return new TextWrapper(textView);
    }

    /**
     * Same as addRightText but joins the left chain.
     */
    public TextWrapper addLeftText(String text) {
        final TextView textView = createCommonTextView();
        textView.setText(text);
        textView.setId(IdGenerator.nextId());
        textView.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        addLeftView(textView, textView.getId(), lp);
        return new TextWrapper(textView);
    }


    @NonNull
    private RelativeLayout.LayoutParams createWrapParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private RelativeLayout.LayoutParams createMatchParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Inflates without a parent, so the root gets wrap_content params here. The root's own id
     * becomes the anchor; a root with no id (View.NO_ID, -1) resets leftAnchorId to -1, and the
     * next left view aligns to the parent edge again.
     */
    public LayoutWrapper addLeftLayout(@LayoutRes int layout) {
        final View view = LayoutInflater.from(getContext()).inflate(layout, null);
        RelativeLayout.LayoutParams lp = createWrapParams();
        addLeftView(view, view.getId(), lp);
        return new LayoutWrapper(view);
    }

    /**
     * A root without an id likewise resets rightAnchorId to -1, sending the next right view back
     * to the right edge.
     */
    public LayoutWrapper addRightLayout(@LayoutRes int layout) {
        final View view = LayoutInflater.from(getContext()).inflate(layout, null);
        RelativeLayout.LayoutParams lp = createWrapParams();
        addRightView(view, view.getId(), lp);
        return new LayoutWrapper(view);
    }

    /**
     * Passes -1 so addLeftView falls back to the id just set on the button; unlike the back
     * button, it gets wrap_content size and no left margin.
     */
    public LayoutWrapper addLeftButton(@DrawableRes int ico) {
        final UIAlphaImgButton alphaImgButton = createImageButton(ico);
        alphaImgButton.setId(IdGenerator.nextId());
        addLeftView(alphaImgButton, -1, createWrapParams());
        return new LayoutWrapper(alphaImgButton);
    }


    /**
     * Right image button with wrap_content size and no margin, chained like other right views.
     */
    public LayoutWrapper addRightButton(@DrawableRes int resource) {
        UIAlphaImgButton imgButton = addRightIconButton(resource, createWrapParams());
        return new LayoutWrapper(imgButton);
    }

    /**
     * Back icon from leftBackId, 32dp square, with the attribute left margin.
     */
    public LayoutWrapper addLeftBackButton() {
        UIAlphaImgButton leftIconButton = addLeftIconButton(leftBackId, createLeftIconParams());
        return new LayoutWrapper(leftIconButton);
    }

    /**
     * Close icon from leftCloseId, 32dp square, without the left margin; added after a back
     * button, it sits directly RIGHT_OF it.
     */
    public LayoutWrapper addLeftCloseButton() {
        UIAlphaImgButton leftIconButton = addLeftIconButton(leftCloseId, createIconParams());
        return new LayoutWrapper(leftIconButton);
    }

    /**
     * 32dp square params with no margin or rules; addLeftView supplies the placement rules.
     */
    @NonNull
    private RelativeLayout.LayoutParams createIconParams() {
        return new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 32.0F), DensityUtils.dpToPx(getContext(), 32.0F));
    }

    /**
     * Creates an image button, gives it a generated id and chains it on the left with the supplied
     * params.
     */
    private UIAlphaImgButton addLeftIconButton(int res,RelativeLayout.LayoutParams lp) {
        UIAlphaImgButton imgButton = createImageButton(res);
        imgButton.setId(IdGenerator.nextId());
        addLeftView(imgButton, imgButton.getId(), lp);
        return imgButton;
    }

    /**
     * More icon from moreId, 32dp square with the attribute right margin, cropped to fill the
     * square with CENTER_CROP.
     */
    public LayoutWrapper addMoreImage() {
        final UIAlphaImgButton alphaImgButton = addRightIconButton(moreId, createRightIconParams());
        alphaImgButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new LayoutWrapper(alphaImgButton);
    }

    /**
     * Any id the caller set on the view is replaced with a generated one, since that id becomes
     * the right anchor.
     */
    public LayoutWrapper addRightCustomView(View view) {
        view.setId(IdGenerator.nextId());
        RelativeLayout.LayoutParams lp = createWrapParams();
        addRightView(view, view.getId(), lp);
        return new LayoutWrapper(view);
    }

    /**
     * The caller's view id is replaced here too, because it becomes the left anchor.
     */
    public LayoutWrapper addLeftCustomView(View view) {
        view.setId(IdGenerator.nextId());
        RelativeLayout.LayoutParams lp = createWrapParams();
        addLeftView(view, view.getId(), lp);
        return new LayoutWrapper(view);
    }

    /**
     * Back-button params: 32dp square plus leftMargin truncated to int.
     */
    @NonNull
    private RelativeLayout.LayoutParams createLeftIconParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 32.0F), DensityUtils.dpToPx(getContext(), 32.0F));
        lp.leftMargin = (int) leftMargin;
        return lp;
    }

    /**
     * Creates an image button, gives it a generated id and chains it on the right with the
     * supplied params.
     */
    private UIAlphaImgButton addRightIconButton(@DrawableRes int ico, RelativeLayout.LayoutParams lp) {
        final UIAlphaImgButton imgButton = createImageButton(ico);
        imgButton.setId(IdGenerator.nextId());
        addRightView(imgButton, imgButton.getId(), lp);
        return imgButton;
    }

    /**
     * More-button params: 32dp square, rightMargin truncated to int, vertically centred.
     */
    @NonNull
    private RelativeLayout.LayoutParams createRightIconParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 32.0F), DensityUtils.dpToPx(getContext(), 32.0F));
        lp.rightMargin = (int) rightMargin;
        lp.addRule(CENTER_VERTICAL);
        return lp;
    }

    /**
     * The transparent background leaves only the drawable visible.
     */
    private UIAlphaImgButton createImageButton(int imageResId) {
        final UIAlphaImgButton imgButton = new UIAlphaImgButton(getContext());
        imgButton.setImageResource(imageResId);
        imgButton.setBackgroundColor(Color.TRANSPARENT);
        return imgButton;
    }

    /**
     * The first left view is pinned to the parent's left edge, and each later one goes RIGHT_OF
     * the previous anchor, so left views read left to right in call order. Example:
     * addLeftBackButton then addLeftText("Back") puts the icon at the edge and the text just right
     * of it.
     */
    private void addLeftView(View view, int id, RelativeLayout.LayoutParams lp) {
        if (leftAnchorId == -1) {
            lp.addRule(ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RIGHT_OF, leftAnchorId);
        }
        // -1 means keep the view's existing id, which addLeftButton relies on.
        if (id == -1) {
            id = view.getId();
        }
        leftAnchorId = id;
        lp.addRule(CENTER_VERTICAL);
        view.setId(id);
        addView(view, lp);
    }

    /**
     * Right views chain inward: the first aligns to the parent's right edge and each later one
     * goes LEFT_OF the previous. Example: addRightText("Save") then addMoreImage() puts "Save" at
     * the edge and the icon to its left. There is no -1 fallback here, so callers pass the view's
     * actual id.
     */
    private View addRightView(View view, int id, RelativeLayout.LayoutParams lp) {
        if (rightAnchorId == -1) {
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(LEFT_OF, rightAnchorId);
        }

        lp.addRule(CENTER_VERTICAL);
        rightAnchorId = id;
        view.setId(id);
        addView(view, lp);
        return view;
    }

    /**
     * Handle returned by the add methods for adjusting a view after placement; as an inner class
     * it uses the title bar's context and resources.
     */
    public class LayoutWrapper {

        public View view;

        public LayoutWrapper(View view) {
            this.view = view;
        }

        /**
         * Converts dp to pixels through DensityUtils, then delegates to setSize.
         */
        public LayoutWrapper setSizeDp(int widthDp, int heightDp) {
            final int width = DensityUtils.dpToPx(getContext(), widthDp);
            final int height = DensityUtils.dpToPx(getContext(), heightDp);
            setSize(width, height);
            return this;
        }


        /**
         * Edits the params already attached by addView, so the alignment rules set during
         * placement are kept; the cast holds because every add path uses RelativeLayout params.
         */
        public LayoutWrapper setSize(int width, int height) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
            return this;
        }

        /**
         * On the more button, this replaces the right margin taken from the attributes.
         */
        public LayoutWrapper setRightMarginDp(int rightMarginDp) {
            final int rightMargin = DensityUtils.dpToPx(getContext(), rightMarginDp);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.rightMargin = rightMargin;
            view.setLayoutParams(lp);
            return this;
        }

        /**
         * On the back button, this replaces the left margin taken from the attributes.
         */
        public LayoutWrapper setLeftMarginDp(int leftMarginDp) {
            final int leftMargin = DensityUtils.dpToPx(getContext(), leftMarginDp);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = leftMargin;
            view.setLayoutParams(lp);
            return this;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Adds text styling to the handle; textView and the inherited view field refer to the same
     * TextView.
     */
    public class TextWrapper extends LayoutWrapper {

        public TextView textView;

        public TextWrapper(TextView view) {
            super(view);
            this.textView = view;
        }

        public TextWrapper setTypeface(Typeface typeface) {
            textView.setTypeface(typeface);
            return this;
        }

        /**
         * Fake bold thickens the current typeface when drawn instead of switching to a bold
         * typeface.
         */
        public TextWrapper setBold() {
            textView.getPaint().setFakeBoldText(true);
            return this;
        }

        public TextWrapper setTextColorRes(@ColorRes int resId) {
            textView.setTextColor(getResources().getColor(resId));
            return this;
        }

        /**
         * The size is given in dp and applied in pixels, so it does not follow the user's
         * font-scale setting the way sp would.
         */
        public TextWrapper setTextSizeDp(int sizeDp) {
            final int size = DensityUtils.dpToPx(getContext(), sizeDp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            return this;
        }

        /** {@link #setTextColorRes} and {@link #setTextSizeDp} under the names the profile page calls. */
        public TextWrapper setTextColor(@ColorRes int resId) {
            return setTextColorRes(resId);
        }

        public TextWrapper setTextSize(int sizeDp) {
            return setTextSizeDp(sizeDp);
        }

        /** Right padding in dp. */
        public TextWrapper paddingRight(int paddingDp) {
            // Keeps the existing left, top and bottom padding and replaces only the right side.
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                    DensityUtils.dpToPx(getContext(), paddingDp), textView.getPaddingBottom());
            return this;
        }

        /**
         * Returns the same object as the inherited view field, typed as TextView.
         */
        @Override
        public View getView() {
            return textView;
        }
    }

}
