package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;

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
}
