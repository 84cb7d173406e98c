/*
 * Shows a tip popup over the beauty panel: a title, a skip text, a next text and a pointer
 * triangle inflated from one layout. Callers set the parent and target views and an optional next
 * listener, then call show(), which applies the fixed tip style, measures once and places the
 * popup near the parent's bottom-right corner. Skip sets jumped and closes; next runs the
 * listener, then closes. A single SpHelper boolean records whether the tip was shown.
 */
package app.beauty.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.quavatro.meelivevideo.R;

import app.device.DensityUtil;
import ik.util.SpHelper;

/**
 * 美颜面板的提示弹窗
 */
public class BeautyGuideDialog extends PopupWindow implements View.OnClickListener {
    /**
     * Preference key read by isTipShown and set to true by markTipShown; it defaults to false, so
     * a fresh install reports the tip as not yet shown.
     */
    public static final String KEY_TIP_SHOWN = "key_beauty_panel_tip_pop2";
    /**
     * Style value that show() always passes to applyStep; only this style moves the triangle and
     * replaces the texts.
     */
    public static final int TIP_STEP = 3;

    public Context context;
    public TextView jumpView;
    public TextView nextView;
    public ImageView triangleView;
    public TextView titleView;
    public View contentView;
    public View targetView;
    public View parentView;

    public int step;
    public int style;
    public boolean jumped;
    public OnNextClickListener nextListener;

    public BeautyGuideDialog(final Context context) {
        super(context);
        initViews(context);
    }

    public BeautyGuideDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_tip_title);
        jumpView = (TextView) contentView.findViewById(R.id.tv_tip_jump);
        nextView = (TextView) contentView.findViewById(R.id.tv_tip_next);
        triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);
        setContentView(contentView);
        // Focusable plus outside-touchable with a transparent background lets a tap outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * @return 提示是否已显示过
     */
    public static boolean isTipShown(Context context) {
        return SpHelper.getInstance(context).getBoolean(KEY_TIP_SHOWN, false);
    }

    public static void markTipShown(Context context) {
        SpHelper.getInstance(context).putBoolean(KEY_TIP_SHOWN, true);
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }

    /**
     * 测量尺寸
     */
    private void measureContent() {
        // Measures only once: a non-zero measured width means it was done already, so later shows
        // reuse that size.
        if (contentView != null && contentView.getMeasuredWidth() == 0) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
            contentView.measure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    public void applyStep(int s, int style) {
        this.step = s;
        this.style = style;
        if (TIP_STEP == style) {
            // Moves the triangle to the right end of its row, 22dp in from the edge.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) triangleView.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = DensityUtil.dp2px(context, 22.0F);
            triangleView.setLayoutParams(lp);
            titleView.setText("新增实验室美颜，使用需重新调参数哦~");
            jumpView.setText("");
            nextView.setText("去试试");
        }
        jumpView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    public void show() {
        // The stored step is kept while the style is forced to TIP_STEP, so every show uses the
        // tip texts.
        applyStep(this.step, TIP_STEP);
        // Without both views the call quietly does nothing; the target view is only checked for
        // null here.
        if (parentView == null || targetView == null) {
            return;
        } else {
            measureContent();
            // With BOTTOM|RIGHT gravity the offsets count inward from the parent's right and
            // bottom edges: 12dp from the right, 158dp up from the bottom.
            int x = DensityUtil.dp2px(context, 12.0F);
            int y = DensityUtil.dp2px(context, 158.0F);
            showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, x, y);
        }
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tip_jump) {
            jumped = true;
            dismiss();
        } else if (v.getId() == R.id.tv_tip_next) {
            if (nextListener != null) {
                nextListener.onNext();
            }
            dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Any exception from the platform show is printed and dropped, so a failed show leaves the
        // popup hidden instead of reaching the caller.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNextListener(OnNextClickListener nextListener) {
        this.nextListener = nextListener;
    }

    public interface OnNextClickListener {
        void onNext();
    }
}
