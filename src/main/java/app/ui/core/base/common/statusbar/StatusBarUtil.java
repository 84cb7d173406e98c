package app.ui.core.base.common.statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar facts for laying content out below it.
 */
public class StatusBarUtil {

    /** The system status bar height in pixels, or 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
