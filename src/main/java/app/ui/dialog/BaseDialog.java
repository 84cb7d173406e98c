/*
 * Centered, wrap-content dialog base that reports through an optional DismissListener how it was
 * closed: by the back key or by a touch released outside the window. Both constructors run init,
 * which sets the window layout and key handling, and onTouchEvent uses isOutsideTouch to classify
 * touches.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.quavatro.ingkee.base.ui.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
    public static final int DISMISS_OUTSIDE = 0;
    public static final int DISMISS_BACK = 1;
    public DismissListener listener;

    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);
        init(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Called from the constructor, so an override runs before subclass field initializers; the
     * attributes are edited in place and written back with setAttributes so the size and offset
     * take effect.
     */
    public void init(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first event of a held back key counts; the listener hears DISMISS_BACK
                // before the dismissal, and returning false keeps the default back handling as
                // well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (null != listener) {
                        listener.onDismiss(DISMISS_BACK);
                    }
                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });
    }

    public boolean isOutsideTouch(Context context, MotionEvent event) {
        Window window = getWindow();
        if (window == null) {
            return false;
        }

        // the touch counts as outside only beyond the decor view bounds widened by the touch slop
        int x = (int) event.getX();
        int y = (int) event.getY();
        // With a slop of 16 and a 300-pixel-wide decor view, x = -10 is inside while x = -20 and x
        // = 317 are outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        boolean isOutside = x < -slop || y < -slop || x > (decorView.getWidth() + slop)
                || y > (decorView.getHeight() + slop);
        return isOutside;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch is classified, and super.onTouchEvent still runs, so the
        // platform's own outside-touch handling is unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isOutsideTouch(getContext(), event)) {
            if (null != listener) {
                listener.onDismiss(DISMISS_OUTSIDE);
            }
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void onClick(View v) {
    }
    public interface DismissListener {
        void onDismiss(int type);
    }
    public void setListener(DismissListener listener) {
        this.listener = listener;
    }
}
