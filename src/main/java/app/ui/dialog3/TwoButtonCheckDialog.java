/*
 * Shows a two-button dialog from R.layout.dialog_checkbox_twobutton with a title, a message and a
 * labelled checkbox, and reports button clicks to a TwoButtonCheckListener. Only confirm carries
 * the checkbox state, read at the moment of the click. A caller that needs that state must handle
 * onConfirm, because onCancel gets just the dialog.
 */
package app.ui.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.dialog.BaseDialog;
import com.quavatro.ingkee.base.ui.R;

public class TwoButtonCheckDialog extends BaseDialog {
    public TwoButtonCheckListener listener;
    public TextView titleText;
    public TextView contentText;
    public Button cancelButton;
    public Button confirmButton;
    public CheckBox cbCloseBg;
    public TextView tvCheckbox;
    public LinearLayout checkBoxLayout;

    public TwoButtonCheckDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_checkbox_twobutton);
        // Not cancelable: neither Back nor a touch outside cancels it, and onClick dismisses
        // nothing, so closing is left to the listener or the caller.
        setCancelable(false);
        this.titleText = (TextView) findViewById(R.id.txt_title);
        this.contentText = (TextView) findViewById(R.id.txt_content);
        this.checkBoxLayout = (LinearLayout) findViewById(R.id.checkbox_layout);
        this.cbCloseBg = (CheckBox) findViewById(R.id.checkbox);
        this.tvCheckbox = (TextView) findViewById(R.id.tv_checkbox);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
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

    /**
     * Takes a color value, not a resource id, because it is passed straight to setTextColor.
     */
    public void setConfirmTextColor(int colorId) {
        this.confirmButton.setTextColor(colorId);
    }

    public void setTitleText(String text) {
        this.titleText.setText(text);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Without a listener both buttons are ignored, and since the dialog is not cancelable
            // it then stays open.
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm && this.listener != null) {
            this.listener.onConfirm(this, this.cbCloseBg.isChecked());
        }
    }

    public void setOnBtnClickListener(TwoButtonCheckListener listener) {
        this.listener = listener;
    }

    public interface TwoButtonCheckListener {
        void onCancel(TwoButtonCheckDialog dialog);

        void onConfirm(TwoButtonCheckDialog dialog, boolean checked);
    }

    public void setCheckBoxText(String cbTxt) {
        this.tvCheckbox.setText(cbTxt);
    }

    /**
     * Sets the initial checkbox state; the user can still change it before confirm reads it.
     */
    public void setCheckBoxChecked(boolean checked){
        this.cbCloseBg.setChecked(checked);
    }
}
