/*
 * Applies settings to a PopupWindow: it sets the content view, from a layout inflated with no
 * parent or from a given view, then the size, where 0 means wrap content, the outside-touch and
 * focus flags on a transparent background, the animation, and the alpha of the host Activity's
 * window. PopupParams stores the builder's values, and apply() pushes them in a fixed order:
 * content first, throwing if there is none, then size, touch, alpha and animation. The static
 * apply* methods forward to the private setters. Window alpha changes the whole activity window
 * and stays until set again.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {

    public PopupWindow popupWindow;
    /**
     * The view actually set on the popup; it comes from layoutResId when that is non-zero,
     * otherwise from customView.
     */
    public View contentView;
    public Window window;
    public Context context;

    public int layoutResId;
    public View customView;

    public PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    public static void applySize(PopupHelper helper, int width, int height) {
        helper.setSize(width, height);
    }

    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public static void applyAnimationStyle(PopupHelper helper, int animationStyle) {
        helper.setAnimationStyle(animationStyle);
    }

    public static void applyTouchable(PopupHelper helper, boolean touchable) {
        helper.setTouchable(touchable);
    }

    /**
     * Clearing customView makes inflateContent take the layout path.
     */
    public void setLayoutResId(int layoutResId) {
        this.customView = null;
        this.layoutResId = layoutResId;

        inflateContent();
    }

    public void setContentView(View v) {
        this.customView = v;
        layoutResId = 0;

        inflateContent();
    }

    private void inflateContent() {
        // A non-zero layout id wins; with neither set, contentView keeps its previous value and
        // that is set on the window.
        if (layoutResId != 0)
            contentView = LayoutInflater.from(context).inflate(layoutResId,null);
        else if (customView != null)
            contentView = customView;

        popupWindow.setContentView(contentView);
    }

    private void setSize(int width, int height) {
        // If either dimension is 0, both become WRAP_CONTENT, so (300, 0) wraps both width and
        // height.
        if(width == 0 || height == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    public void setWindowAlpha(float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void setTouchable(boolean outsideTouchable) {
        // A transparent background is installed before the touch and focus flags are applied.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popupWindow.setOutsideTouchable(outsideTouchable);
        // Focusability follows the same flag as outside touch, so the two are always on or off
        // together.
        popupWindow.setFocusable(outsideTouchable);
    }

    public static class PopupParams {

        public boolean animationEnabled;
        public int animationStyle;
        public float alpha;
        public boolean alphaEnabled;
        public int layoutResId;
        public View contentView;
        public int width;
        public int height;
        /**
         * Outside touch and focus are on unless setOutsideTouchable(false) is called.
         */
        public boolean touchable = true;
        public Context context;

        public PopupParams(Context context) {
            this.context = context;
        }

        public void apply(PopupHelper helper) {
            // A given view takes priority over a layout id when both are set.
            if (contentView != null) {
                helper.setContentView(contentView);
            } else if (layoutResId != 0) {
                helper.setLayoutResId(layoutResId);
            } else {
                // Thrown before any other setting is applied, so the window is left unconfigured.
                throw new IllegalArgumentException("PopupView's contentView is null");
            }

            applySize(helper, width, height);

            applyTouchable(helper, touchable);

            // Window alpha changes only if setDimAmount was called, and animation only if
            // setAnimationStyle was.
            if (alphaEnabled)
                helper.setWindowAlpha(alpha);

            if (animationEnabled)
                applyAnimationStyle(helper, animationStyle);

        }
    }
}
