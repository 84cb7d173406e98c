/*
 * Shows or dismisses a dialog only when that changes its state and its Activity, if it has one, is
 * not finishing. Null dialogs are ignored, and any Throwable from show or dismiss is swallowed.
 */
package app.common.ui;

import android.app.Activity;
import android.app.Dialog;

public class DialogUtils {
    public static void dismissSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getContext() instanceof Activity && ((Activity) dialog.getContext()).isFinishing()) {
                return;
            }

            try {
                dialog.dismiss();
            } catch (Throwable ignores) {
            }
        }
    }

    public static void showSafely(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            if (dialog.getContext() instanceof Activity && ((Activity) dialog.getContext()).isFinishing()) {
                return;
            }

            try {
                dialog.show();
            } catch (Throwable ignores) {
            }
        }
    }
}
