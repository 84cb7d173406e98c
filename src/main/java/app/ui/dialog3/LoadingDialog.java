/*
 * Shows a loading dialog from R.layout.dialog_loading with a changeable subtitle, and reports each
 * dismiss call to an optional DismissListener.
 */
package app.ui.dialog3;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import app.ui.dialog.BaseDialog;
import com.quavatro.ingkee.base.ui.R;

public class LoadingDialog extends BaseDialog {
    public TextView subtitleText;
    public DismissListener dismissListener;
    /**
     * Created per instance in the constructor, on that thread's looper, and used by
     * dismissDelayed.
     */
    public Handler handler = null;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        this.subtitleText = (TextView) findViewById(R.id.subtitle);
        handler = new Handler();
    }

    public void setSubtitleText(String text) {
        this.subtitleText.setText(text);
    }

    /** {@link #setSubtitleText} under the name the guard pages and the home page call. */
    public void setMessage(String text) {
        setSubtitleText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener runs after super.dismiss() on every call, even one made while the dialog
        // was not showing.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public void setCustomDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void dismissDelayed(long time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The showing check keeps a delayed dismiss from firing the listener a second time
                // once the dialog has already closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, time);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
