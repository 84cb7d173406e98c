/*
 * Shows a centered, wrap-content confirmation dialog with a portrait image, message text, and a
 * cancel and a confirm button, all inflated from dialog_send_ring in the constructor. Both buttons
 * send their clicks to this dialog's onClick, which dismisses it and passes the dialog to an
 * optional OnBtnClickCallback. Setters change text, image, gravity, color, background and button
 * visibility on the views bound at construction.
 */
package app.shopping.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvabex.gscommoncomponent.widget.SGPortraitView;
import com.melvabex.gsshoppingmallcomponent.R;

import app.ui.dialog.BaseDialog;

public class SendRingDialog extends BaseDialog {

    public ConstraintLayout container;
    public SGPortraitView headerView;
    public TextView contentText;
    public TextView cancelButton;
    public TextView confirmButton;
    public OnBtnClickCallback onBtnClickListener;

    /**
     * Inflates the layout and binds the view fields first, because every setter below uses these
     * fields without a null check.
     */
    public SendRingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_send_ring);
        container = findViewById(R.id.container);
        headerView = findViewById(R.id.header_view);
        contentText = findViewById(R.id.txt_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The window attributes are edited in place and then passed back through setAttributes, so the
     * wrap-content size, zero y offset and center gravity take effect.
     */
    @Override
    public void init(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        // The owner activity is set only when the context is an Activity; any other context leaves
        // it unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // A first back press (repeat count 0) dismisses a showing dialog; returning false still
        // lets the default key handling run.
        setOnKeyListener(( dialog, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (isShowing()) {
                    dialog.dismiss();
                }
            }
            return false;
        });
    }

    public void setHeaderImage(String url){
        headerView.setImageURI(url);
    }

    public void setCancelText(String text){
        cancelButton.setText(text);
    }

    public void setConfirmText(String text){
        confirmButton.setText(text);
    }

    /**
     * Either button dismisses the dialog and notifies the callback if one is set; clicks from any
     * other view id do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            if(onBtnClickListener!=null){
                onBtnClickListener.onCancel(SendRingDialog.this);
            }
            dismiss();
        } else if (id == R.id.btn_confirm) {
            dismiss();
            if(onBtnClickListener!=null){
                onBtnClickListener.onConfirm(SendRingDialog.this);
            }
            dismiss();
        }
    }

    public void setOnBtnClickListener(OnBtnClickCallback onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * When cancel is set to GONE, confirm gets the bg_dialog_selector background as the lone
     * button; VISIBLE or INVISIBLE leaves backgrounds unchanged.
     */
    public void setCancelVisibility(int visibility) {
        if (visibility == View.GONE){
            confirmButton.setBackgroundResource(R.drawable.bg_dialog_selector);
        }
        cancelButton.setVisibility(visibility);
    }

    public void setConfirmTextColor(int color){
        confirmButton.setTextColor(color);
    }

    /**
     * Mirrors setCancelVisibility: hiding confirm restyles cancel with bg_dialog_selector.
     */
    public void setConfirmVisibility(int visibility) {
        if (visibility==View.GONE){
            cancelButton.setBackgroundResource(R.drawable.bg_dialog_selector);
        }
        confirmButton.setVisibility(visibility);
    }

    public void setContainerBackground(Drawable backgroundResource) {
        container.setBackground(backgroundResource);
    }

    public void setContentText(String contentText) {
        this.contentText.setText(contentText);
    }

    public void setContentGravity(int gravity){
        contentText.setGravity(gravity);
    }

    /**
     * Each method receives the dialog whose button was tapped.
     */
    public interface OnBtnClickCallback {
        /**
         * 取消按钮回调接口
         */
        void onCancel(SendRingDialog dialog);

        /**
         * 确认按钮回调接口
         */
        void onConfirm(SendRingDialog dialog);
    }
}
