/*
 * Implements a PopupWindow whose content and settings live in a PopupHelper. Builder gathers
 * settings into PopupParams; create() makes the window, has the params apply content, size, touch,
 * window alpha and animation to the helper, calls the StyleListener for layout-resource content,
 * and measures the content view. getWidth and getHeight report that measured size. dismiss puts
 * the host window's alpha back to 1.
 */
package app.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    /**
     * Built in the constructor around this window; it owns the content view that getWidth,
     * getHeight and create use.
     */
    public final PopupHelper helper;

    public CustomPopupWindow(Context context) {
        super();
        helper = new PopupHelper(context, this);
    }

    @Override
    public int getWidth() {
        // Gives the measured content size, not the configured one, so the content view must be set
        // and measured, as create does, or this is 0 or throws.
        return helper.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return helper.contentView.getMeasuredHeight();
    }

    @Override
    public void dismiss() {
        // Exceptions are printed and swallowed; if super.dismiss throws, the alpha is not
        // restored.
        try {
            super.dismiss();
            // The helper casts its context to Activity, so a non-Activity context throws here and
            // is caught above.
            helper.setWindowAlpha(1.0f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void measureView(View v) {
        // UNSPECIFIED in both directions lets the view report its natural size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public static void measureContent(View v) {
        measureView(v);
    }

    public static class Builder {

        public final PopupHelper.PopupParams params;
        public StyleListener styleListener;

        public Builder(Context context) {
            params = new PopupHelper.PopupParams(context);
        }

        /**
         * Content view and layout id exclude each other: each setter clears the other.
         */
        public Builder setContentView(View v) {
            params.contentView = v;
            params.layoutResId = 0;
            return this;
        }

        public Builder setContentViewId(int id) {
            params.contentView = null;
            params.layoutResId = id;
            return this;
        }

        public Builder setStyleListener(StyleListener listener) {
            styleListener = listener;
            return this;
        }

        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * The value becomes the host window's alpha, so 0.6 leaves it at 60% opacity and 1.0
         * changes nothing.
         */
        public Builder setDimAmount(float dimAmount) {
            params.alphaEnabled = true;
            params.alpha = dimAmount;
            return this;
        }

        /**
         * The same flag also sets whether the popup can take focus.
         */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            params.touchable = outsideTouchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            params.animationEnabled = true;
            params.animationStyle = animationStyle;
            return this;
        }

        public CustomPopupWindow create() {
            CustomPopupWindow window = new CustomPopupWindow(params.context);
            params.apply(window.helper);

            // The listener runs only for layout-resource content, after inflation, so it can style
            // the inflated view.
            if (styleListener != null && params.layoutResId != 0)
                styleListener.onStyleApplied(window.helper.contentView, params.layoutResId);

            // Measuring here gives getWidth and getHeight values before the popup is shown.
            measureContent(window.helper.contentView);
            return window;
        }
    }

    public interface StyleListener {
        void onStyleApplied(View contentView, int layoutResId);
    }
}
