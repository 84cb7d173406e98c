/*
 * Two-button confirm dialog built on BaseDialog, with a title, content text, an optional tip
 * toggle and a configurable back-key behavior. The constructor inflates the layout and routes
 * clicks on both buttons and on the state row to onClick. onClick dismisses the dialog and calls
 * whichever of the two listener slots are set. The setters change the text, visibility and styling
 * of the inflated views. The init override replaces BaseDialog's back handling with one that
 * honors keyDismissDisabled.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvabex.gscommoncomponent.R;

import app.ui.dialog3.ConfirmDialog;

public class TwoButtonDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView tipView;
    public LinearLayout stateLayout;
    /**
     * Read by the back-key listener when a key arrives, not when init runs, since init is called
     * before this initializer.
     */
    public boolean keyDismissDisabled = false;

    /**
     * Two independent slots, set by the setOnBtnClickListener overloads; when both are set, button
     * clicks reach simpleListener first and then actionListener, and only actionListener hears
     * state toggles.
     */
    public SimpleButtonListener simpleListener;
    public DialogActionListener actionListener;

    public interface SimpleButtonListener {
        void onConfirm(TwoButtonDialog dialog);

        void onCancel(TwoButtonDialog dialog);
    }

    /** The older settings screen's name for SimpleButtonListener (its CommonDialog.Listener). */
    public interface Listener extends SimpleButtonListener {
    }

    /** The landscape recharge screen's name for SimpleButtonListener. */
    public interface OnBtnClickListener extends SimpleButtonListener {
    }

    public interface DialogActionListener {
        void onConfirm(TwoButtonDialog dialog);

        void onStateChanged(TwoButtonDialog dialog, boolean isChecked);

        void onCancel(TwoButtonDialog dialog);
    }


    public TwoButtonDialog(Context context) {
        // By the time super returns, the init override has already installed the key listener; the
        // layout must supply every id looked up below.
        super(context);
        setContentView(R.layout.dialog_two_button);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.txt_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        tipView = findViewById(R.id.next_tip);
        stateLayout = findViewById(R.id.ll_show_state);
        stateLayout.setOnClickListener(this);
    }

    public void setTitleBold(boolean isBold){
        titleView.setTypeface(Typeface.defaultFromStyle(isBold?Typeface.BOLD:Typeface.NORMAL));
    }

    public void setKeyDismissDisabled(boolean disabled){
        keyDismissDisabled = disabled;
    }

    public void showStateLayout() {
        stateLayout.setVisibility(View.VISIBLE);
    }

    /** The landscape recharge screen's name for setTitle. */
    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        this.titleView.setVisibility(visibility);
    }

    /** The text shown, for the callers that set it as a property. */
    public String getContentText() {
        return contentView.getText().toString();
    }

    public String getConfirmText() {
        return confirmButton.getText().toString();
    }

    public void setContentText(String content) {
        this.contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        this.contentView.setGravity(gravity);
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

    public void setCancelVisibility(int visibility) {
        // Hiding the cancel button gives the confirm button the bg_dialog_selector background, and
        // setting it visible again does not restore the earlier background.
        if (visibility == View.GONE) {
            confirmButton.setBackgroundResource(R.drawable.bg_dialog_selector);
        }
        this.cancelButton.setVisibility(visibility);
    }

    public void setConfirmVisibility(int visibility) {
        // Mirror of setCancelVisibility with the roles of the two buttons swapped.
        if (visibility == View.GONE) {
            cancelButton.setBackgroundResource(R.drawable.bg_dialog_selector);
        }
        this.confirmButton.setVisibility(visibility);
    }

    public void hideContent() {
        this.contentView.setVisibility(View.GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        // The content view takes over the space with margins of 20 dp at the sides and 40 dp on
        // top, replacing its earlier layout params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(dpToPx(getContext(), 20), dpToPx(getContext(), 40), dpToPx(getContext(), 20), 0);
        contentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button dismisses before the callbacks and again after them, so a callback that
        // shows the dialog again still ends with it closed; dismissing a dialog that is already
        // closed has no effect.
        if (id == R.id.btn_cancel) {
            this.dismiss();
            if (simpleListener != null) {
                simpleListener.onCancel(this);
            }
            if (actionListener != null) {
                actionListener.onCancel(this);
            }
            this.dismiss();
        } else if (id == R.id.btn_confirm) {
            this.dismiss();
            if (simpleListener != null) {
                simpleListener.onConfirm(this);
            }
            if (actionListener != null) {
                actionListener.onConfirm(this);
            }
            this.dismiss();
        } else if (id == R.id.ll_show_state) {
            // The tip view's selected state is the checkbox value; each tap flips it and
            // actionListener receives the new value, for example true after the first tap from an
            // unselected start.
            if (tipView.isSelected()) {
                tipView.setSelected(false);
            } else {
                tipView.setSelected(true);
            }
            if (actionListener != null) {
                actionListener.onStateChanged(this, tipView.isSelected());
            }
        }
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15 dp gives
        // 22.5, plus 0.5 is 23.0, so the result is 23.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void setOnBtnClickListener(SimpleButtonListener simpleButtonListener) {
        // Setting one slot leaves the other as it was, and passing null clears only that slot.
        this.simpleListener = simpleButtonListener;
    }

    public void setOnBtnClickListener(DialogActionListener dialogActionListener) {
        this.actionListener = dialogActionListener;
    }

    public static ConfirmDialog createLoader(Context context) {
        // Returns a ConfirmDialog, not a TwoButtonDialog, and does not show it.
        ConfirmDialog loader = new ConfirmDialog(context);
        return loader;
    }

    @Override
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
                // Unlike BaseDialog.init, back never notifies a DismissListener with DISMISS_BACK,
                // and it dismisses only while the dialog is showing and keyDismissDisabled is
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing()) {
                    if(!keyDismissDisabled){
                        dialog.dismiss();
                    }
                }
                // Back is consumed while keyDismissDisabled is set, so the default handling cannot
                // cancel the dialog; otherwise the default back handling is kept.
                return keyCode == KeyEvent.KEYCODE_BACK && keyDismissDisabled;
            }
        });
    }
}
