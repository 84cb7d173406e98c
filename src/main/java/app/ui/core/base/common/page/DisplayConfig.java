package app.ui.core.base.common.page;

import android.os.Build;

/**
 * Display quirks of particular devices.
 */
public class DisplayConfig {

    /** Meizu MX phones draw their navigation bar over page views, so pages hide it there. */
    public static boolean shouldHideNavigation() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && model.startsWith("MX");
    }
}
