package app.ui.core.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Readies an activity for swipe-back: the window must be see-through so the page below shows while
 * the page is dragged away.
 */
public class SwipeBackUtil {

    public static void prepare(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
