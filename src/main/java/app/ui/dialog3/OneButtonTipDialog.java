/*
 * Shows a cancelable tip dialog from R.layout.dialog_tip_onebutton with a title, a divider, a
 * message and one confirm button. The confirm click goes to the OneButtonListener if one is set,
 * and otherwise closes the dialog.
 */
package app.ui.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.dialog.BaseDialog;
import com.quavatro.ingkee.base.ui.R;

public class OneButtonTipDialog extends BaseDialog implements View.OnClickListener {
    public TextView titleText;
    public TextView contentText;
    public Button confirmButton;
    public View line;
    public OneButtonListener listener;

    public static OneButtonTipDialog create(Context context) {
        return new OneButtonTipDialog(context);
    }

    public OneButtonTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_onebutton);
        setCancelable(true);
        // Both Back and touches outside the window cancel this dialog.
        setCanceledOnTouchOutside(true);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.contentText = (TextView) findViewById(R.id.txt_content);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.line = findViewById(R.id.line_first);
        this.confirmButton.setOnClickListener(this);
    }

    public void hideDivider() {
        this.line.setVisibility(View.GONE);
    }

    /**
     * Hides the title and the divider line together, which leaves only the message and the button.
     */
    public void hideTitleAndDivider() {
        this.titleText.setVisibility(View.GONE);
        this.line.setVisibility(View.GONE);
    }

    public void setTitleText(String text) {
        this.titleText.setText(text);
    }

    public void setContentText(String text) {
        this.contentText.setText(text);
    }

    public void setConfirmText(String text) {
        this.confirmButton.setText(text);
    }

    public void setConfirmTextColor(int color) {
        this.confirmButton.setTextColor(color);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // With a listener set, the dialog stays open unless the listener closes it; without
            // one, confirm simply dismisses.
            if (this.listener != null) {
                this.listener.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    public void setOnConfirmListener(OneButtonListener listener) {
        this.listener = listener;
    }

    public interface OneButtonListener {
        /**
         * Receives the dialog so the handler can dismiss it itself.
         */
        void onConfirm(Dialog dialog);
    }
}
