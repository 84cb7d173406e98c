/*
 * Stand-in for the maker's log-upload library (not served by any registry): the dialog that shows
 * a log upload's progress and its result.
 */
package sdk.base.core.log.upload.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UploadProgressDialog extends Dialog {

    private final TextView status;
    private final TextView message;

    public UploadProgressDialog(Context context) {
        this(context, 0);
    }

    public UploadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        status = new TextView(context);
        status.setText("正在上传...");
        message = new TextView(context);
        message.setVisibility(View.GONE);
        root.addView(status);
        root.addView(message);
        setContentView(root);
        setCancelable(false);
    }

    public void setStatus(String text) {
        status.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /** Shows the result line (the download address). */
    public void showResult() {
        message.setVisibility(View.VISIBLE);
        setCancelable(true);
    }
}
