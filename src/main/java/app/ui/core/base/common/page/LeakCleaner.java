package app.ui.core.base.common.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Drops references the framework keeps to a finished activity.
 */
public class LeakCleaner {

    /** The input method keeps the last focused view of the activity; let it go. */
    public static void clean(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }

    /** Same as clean(Activity) for an object that is an activity; anything else is left alone. */
    public static void clean(Object object) {
        if (object instanceof Activity) {
            clean((Activity) object);
        }
    }

    /** Removes the content views so they no longer point at the activity. */
    public static void detach(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) content).removeAllViews();
        }
    }
}
