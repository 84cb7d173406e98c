/*
 * Builds a centered two-button confirmation dialog from R.layout.dialog with a title, a message, a
 * cancel button and a confirm button. The constructor wires both buttons to onClick, which
 * forwards each press to the ConfirmListener set through setOnBtnClickListener. Nothing is
 * dismissed there, so closing after a button press is up to the listener. Back-key handling is
 * installed in init and is governed by preventBackDismiss.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.dialog.BaseDialog;
import com.quavatro.ingkee.base.ui.R;

public class ConfirmDialog extends BaseDialog {
    public TextView titleText;
    public TextView contentText;
    public Button cancelButton;
    public Button confirmButton;
    public ConfirmListener listener;
    /**
     * Defaults to false, which leaves Back free to close the dialog. The key listener reads it on
     * each event, so changing it after show() takes effect on the next Back press.
     */
    public boolean preventBackDismiss = false;

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog(Context context) {
        super(context);
        // The content view must be set before the findViewById calls below, because they look up
        // views inside this layout.
        setContentView(R.layout.dialog);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.contentText = (TextView) findViewById(R.id.txt_content);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
    }

    public void setPreventBackDismiss(boolean preventBackDismiss) {
        this.preventBackDismiss = preventBackDismiss;
    }

    @Override
    public void init(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = -2;
        getWindow().getAttributes().height = -2;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            // The owner activity is recorded only for Activity contexts; any other context leaves
            // it unset.
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses only on the first event of a Back press (repeat count 0), so a held
                // key does not dismiss again and again, and only while the dialog is showing and
                // not prevented.
                if (keyCode == 4 && event.getRepeatCount() == 0 && ConfirmDialog.this.isShowing() && !ConfirmDialog.this.preventBackDismiss) {
                    dialog.dismiss();
                }
                // Back is consumed while preventBackDismiss is set; otherwise the event is left
                // unconsumed, so the dialog's default key handling still runs after this.
                return keyCode == 4 && ConfirmDialog.this.preventBackDismiss;
            }
        });
    }

    public void setContentText(String text) {
        this.contentText.setText(text);
    }

    public void setCancelText(String text) {
        this.cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        this.confirmButton.setText(text);
    }

    public void setConfirmTextColor(int color) {
        this.confirmButton.setTextColor(color);
    }

    public void setTitleText(String text) {
        this.titleText.setText(text);
    }

    public void hideTitle() {
        this.titleText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, neither button does anything, so the dialog stays open.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm && this.listener != null) {
            this.listener.onConfirm(this);
        }
    }

    public void setOnBtnClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onCancel(ConfirmDialog dialog);

        void onConfirm(ConfirmDialog dialog);
    }
}
