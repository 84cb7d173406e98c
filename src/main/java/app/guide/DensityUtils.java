package app.guide;

import android.content.Context;

/**
 * dp to px for views that size themselves in code.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** {@link #dpToPx} for a whole number of dp. */
    public static int convertDpToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
