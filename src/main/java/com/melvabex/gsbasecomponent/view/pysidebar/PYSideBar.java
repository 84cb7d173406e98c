/*
 * Draws a vertical strip of index strings, fills a circle behind the entry under the finger, and
 * reports that entry to a listener. A dialog is shown at the strip's window x and the row's y. The
 * entries are a string-array resource followed by the list passed to setData, each taking
 * itemHeight pixels. The view stays GONE until setData gets a non-empty list. Its window position
 * is cached in location after attach and after each setData.
 */
package com.melvabex.gsbasecomponent.view.pysidebar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvabex.gsbasecomponent.R;

import androidx.annotation.Nullable;

import app.config.core.sidebar.dialog.SideBarDialog;

import java.util.ArrayList;
import java.util.List;

public class PYSideBar extends View {

    public int selectTextColor, textColor;
    public int dialogTextColor;
    public int selectBgColor;

    public float textSize;
    public float dialogTextSize;
    public float textPadding; // text 上下边距
    public float itemHeight; // 每一项高度
    public float textBaseline;

    public float width;
    public float totalHeight;

    public int selectedIndex = -1; // 选中项角标
    public OnTouchingLetterChangedListener listener;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable background;
    public Context context;
    public List<String> items = new ArrayList<>();
    public CharSequence[] letters;
    /**
     * Filled in place by getLocationInWindow: index 0 is x and index 1 is y, in window pixels.
     */
    public int[] location = new int[2];
    public SideBarDialog dialog;

    public PYSideBar(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public PYSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public PYSideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    public static int[] getLocation(PYSideBar bar) {
        return bar.location;
    }

    /**
     * Library resources supply the defaults, and any XML attribute given overrides them. Both
     * paints share textSize, and the selected paint is fake-bold. Row height and strip width are
     * computed once here from the paint metrics.
     */
    private void initAttributes(@Nullable AttributeSet attrs) {
        Resources resources = getResources();
        int defTextColor = resources.getColor(R.color.py_sidebar_text_color);
        int defSelectColor = resources.getColor(R.color.py_sidebar_select_color);
        float defTextSize = resources.getDimension(R.dimen.ps_side_bar_text_size);
        float defTextPadding = resources.getDimension(R.dimen.ps_side_bar_text_padding);
        Drawable defBg = resources.getDrawable(R.color.py_sidebar_background);
        int defDialogTextColor = resources.getColor(R.color.py_sidebar_dialog_color);
        float defDialogTextSize = resources.getDimension(R.dimen.ps_side_bar_dialog_text_size);
        int defSelectBgColor = resources.getColor(R.color.py_sidebar_select_bg_color);
        letters = resources.getTextArray(R.array.py_side_bar_def_list2);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PYSideBar);

        textColor = a.getColor(R.styleable.PYSideBar_sideTextColor, defTextColor);
        selectTextColor = a.getColor(R.styleable.PYSideBar_sideTextSelectColor, defSelectColor);

        textSize = a.getDimension(R.styleable.PYSideBar_sideTextSize, defTextSize);
        selectTextColor = a.getColor(R.styleable.PYSideBar_sideTextSelectColor, defSelectColor);

        textPadding = a.getDimension(R.styleable.PYSideBar_sideTextPadding, defTextPadding);
        selectBgColor = a.getColor(R.styleable.PYSideBar_selectTextBgColor, defSelectBgColor);

        background = a.getDrawable(R.styleable.PYSideBar_sideBackground);
        if (background == null) {
            background = defBg;
        }

        dialogTextColor = a.getColor(R.styleable.PYSideBar_dialogTextColor, defDialogTextColor);
        dialogTextSize = a.getDimension(R.styleable.PYSideBar_dialogTextSize, defDialogTextSize);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);

        selectedPaint.setColor(selectTextColor);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTypeface(Typeface.DEFAULT);
        selectedPaint.setFakeBoldText(true);

        textBaseline = measureBaseline(textPaint);
        // Example: ascent -30 and descent 8 give a text height of 38. With textPadding 10, each
        // row is 48px tall and the strip is 10*2+48 = 68px wide, which fits the circle of diameter
        // itemHeight with padding on both sides.
        itemHeight = measureTextHeight(textPaint) + textPadding;

        width = textPadding * 2 + itemHeight;
        updateTotalHeight();

        // 初始化dialog
        dialog = new SideBarDialog(context);

        a.recycle();

        setVisibility(GONE);
    }

    private void updateTotalHeight() {
        totalHeight = itemHeight * items.size();
    }

    /**
     * Deferred with post, so the lookup runs later on the UI thread's message queue instead of
     * inside the current call.
     */
    private void updateLocation() {
        post(new Runnable() {
            @Override
            public void run() {
                PYSideBar bar = PYSideBar.this;
                bar.getLocationInWindow(PYSideBar.getLocation(bar));
            }
        }); // 获取到sidebar在窗口中的坐标
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x_t;
        float x_b;
        float y_t;
        // Every row draws a circle of radius itemHeight/2 at its centre. Unselected rows draw it
        // transparent, so only the selected row shows selectBgColor. Text is centred horizontally
        // by subtracting half its measured width from the strip's midpoint.
        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i);
            if (i == selectedIndex) { // 绘制选中项
                x_b = width / 2f - selectedPaint.measureText(key) / 2f;
                // Adding textBaseline to the row centre places the baseline so that the glyph box
                // is vertically centred.
                y_t = itemHeight * i + itemHeight / 2f + textBaseline;

                bgPaint.setColor(selectBgColor);
                canvas.drawCircle(width / 2f, itemHeight * i + itemHeight / 2f, itemHeight / 2f, bgPaint);

                canvas.drawText(key, x_b, y_t, selectedPaint);
            } else {
                x_t = width / 2f - textPaint.measureText(key) / 2f;
                y_t = itemHeight * i + itemHeight / 2f + textBaseline;

                bgPaint.setColor(Color.TRANSPARENT);
                canvas.drawCircle(width / 2f, itemHeight * i + itemHeight / 2f, itemHeight / 2f, bgPaint);

                canvas.drawText(key, x_t, y_t, textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are discarded; the measured size is always width by
        // totalHeight, truncated to whole pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension((int) width, (int) totalHeight);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        updateLocation();
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismissed before detaching, so the dialog does not outlive the window it was shown over.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Overrides dispatch without calling super, so onTouchEvent and any OnTouchListener never run,
     * and every event is consumed. The row is y divided by itemHeight, truncated: with itemHeight
     * 48, y = 110 gives row 2. Any action other than ACTION_UP selects that row if it is new and
     * inside the list. ACTION_UP clears the selection and hides the dialog.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        final int c = (int) (y / itemHeight);

        if (action != MotionEvent.ACTION_UP) {
            if (oldSelectedIndex != c) {
                if (c >= 0 && c < items.size()) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(items.get(c));
                    }
                    if (dialog != null) {
                        // The row centre plus textPadding: with itemHeight 48, textPadding 10 and
                        // row 2, cY = 96 + 24 + 10 = 130, which is added to the cached window y.
                        int cY = ((int) (itemHeight * c + itemHeight / 2f + textPadding));
                        dialog.show(location[0], location[1] + cY, items.get(c));
                    }
                    selectedIndex = c;
                    invalidate();
                }
            }
        } else {
            selectedIndex = -1;
            invalidate();
            if (dialog != null) {
                dialog.hide();
            }
        }

        return true;
    }

    /**
     * A null or empty list is ignored and keeps the previous entries. Otherwise the entries are
     * rebuilt as the resource letters followed by the given strings, so three letters and two
     * strings give five rows and a totalHeight of 5 * itemHeight.
     */
    public void setData(@Nullable ArrayList<String> items) {
        if (items == null || items.size() == 0) return;

        this.items.clear();

        for (CharSequence s : letters) {
            this.items.add(s.toString());
        }
        this.items.addAll(items);
        updateTotalHeight();

        // 显示sidebar
        setVisibility(View.VISIBLE);
        invalidate();

        updateLocation();
    }

    /**
     * Returns the backing list itself; editing it does not update totalHeight or trigger a redraw.
     */
    public List<String> getData() {
        return items;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The offset from the text box centre to the baseline: ascent -30 and descent 8 give 38/2 - 8
     * = 11. It returns a boxed Float, which the caller unboxes.
     */
    private Float measureBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = fontMetrics.descent;
        return (descent - fontMetrics.ascent) / 2 - descent;
    }

    /**
     * 测量文字高度
     */
    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = fontMetrics.descent;
        float ascent = fontMetrics.ascent;
        return descent - ascent;
    }
}
