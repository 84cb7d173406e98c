package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import app.ui.dialog.TwoButtonDialog;
import app.ui.dialog3.ConfirmDialog;

/**
 * Shows the app's common dialogs.
 */
public class DialogHelper {

    /** A confirm dialog with its content, button words and listener, shown at once. */
    public static Dialog showConfirmDialog(Context context, String content, String cancelText, String confirmText,
                                           ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = ConfirmDialog.create(context);
        dialog.hideTitle();
        dialog.setContentText(content);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setOnBtnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /** A two-button dialog with its title, content, button words and listener, shown at once. */
    public static Dialog showDialog(Context context, String title, String content, String cancelText, String confirmText,
                                    TwoButtonDialog.SimpleButtonListener listener) {
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setTitle(title);
        dialog.setContentText(content);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setOnBtnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /** A two-button dialog with a title and no content (the older settings screen's logout). */
    public static Dialog showDialog(Context context, String title, String cancelText, String confirmText,
                                    TwoButtonDialog.SimpleButtonListener listener) {
        return showDialog(context, title, "", cancelText, confirmText, listener);
    }

    /** {@link #showDialog} under the name the older settings screen calls. */
    public static Dialog showContentDialog(Context context, String title, String content, String cancelText, String confirmText,
                                           TwoButtonDialog.SimpleButtonListener listener) {
        return showDialog(context, title, content, cancelText, confirmText, listener);
    }

    /** {@link #showDialog} under the name the guard page calls. */
    public static Dialog showTwoButtonDialog(Context context, String title, String content, String cancelText, String confirmText,
                                             TwoButtonDialog.SimpleButtonListener listener) {
        return showDialog(context, title, content, cancelText, confirmText, listener);
    }
}
