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

    /**
     * Dark status bar icons on a light bar when {@code light}; {@code fullScreen} lays the content
     * under the bar as well.
     */
    public static void setLightMode(android.view.Window window, boolean light, boolean fullScreen) {
        if (window == null) {
            return;
        }
        android.view.View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (fullScreen) {
            flags |= android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(flags);
    }
}
