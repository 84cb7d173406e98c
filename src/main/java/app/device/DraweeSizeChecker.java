/*
 * Checks image request sizes in debug builds. checkImageSize posts a task to the main-looper
 * handler 100 ms later, which reads the view's layout size and the url's w and h query values.
 * When the url sizes are missing or larger than the view, it logs warnings through logSizes.
 * Whether the app is debuggable is read from ApplicationInfo and cached in a static field.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeSizeChecker {
    public static final String LOG_TAG = "i.u.c.b.a.o.f";
    /**
     * This cached flag stays null until a context with application info has been seen.
     */
    public static Boolean debuggable;

    /**
     * Only delegates to logSizes, so every message goes to the warning log under LOG_TAG.
     */
    public static void warnSizes(String message, String name, int w1, int h1, int w2, int h2) {
        logSizes(message, name, w1, h1, w2, h2);
    }

    public static void logSizes(String message, String name, int w1, int h1, int w2, int h2) {
        android.util.Log.w(LOG_TAG, "《" + message + "》");
        android.util.Log.w(LOG_TAG, "view name: " + name);
        android.util.Log.w(LOG_TAG, "view width: " + w1);
        android.util.Log.w(LOG_TAG, "view height: " + h1);
        android.util.Log.w(LOG_TAG, "url width: " + w2);
        android.util.Log.w(LOG_TAG, "url height: " + h2);
    }

    public static boolean isDebuggable(Context context) {
        // Until the flag is known, the method returns false and retries on the next call; once
        // set, it is never read again.
        if (debuggable == null && context != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        }
        if (debuggable != null) {
            return debuggable;
        }
        return false;
    }

    // Debug builds only: warns when the url's "w"/"h" query sizes are missing or larger than the view.
    public static void checkImageSize(final SimpleDraweeView view, final String url) {
        if (view != null && isDebuggable(view.getContext())) {
            UiHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String name = ViewUrlReader.getViewName(view);

                    // These are layout param sizes, not measured ones, so MATCH_PARENT or
                    // WRAP_CONTENT give non-positive values and the comparison below is skipped.
                    int w1 = view.getLayoutParams().width;
                    int h1 = view.getLayoutParams().height;

                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String widthParameter = uri.getQueryParameter("w");
                        String heightParameter = uri.getQueryParameter("h");

                        int w2 = 0;
                        int h2 = 0;

                        // Both parameters must be present; with only one set, both stay 0 and the
                        // missing-size warning fires. A non-numeric value is treated the same
                        // way.
                        if (!TextUtils.isEmpty(widthParameter) && !TextUtils.isEmpty(heightParameter)) {
                            try {
                                w2 = Integer.parseInt(widthParameter);
                                h2 = Integer.parseInt(heightParameter);
                            } catch (NumberFormatException e) {
                                w2 = 0;
                                h2 = 0;
                            }
                        }
                        if (w2 == 0 || h2 == 0) {
                            warnSizes("Do you forget to assign url's width or height?", name, w1, h1, 0, 0);
                        } else {
                            // Example: a 300x300 layout with url w=600&h=400 warns, since 600 >
                            // 300, while w=300&h=200 does not.
                            if (w1 > 0 && h1 > 0 && w2 > 0 && h2 > 0) {
                                if (w2 > w1 || h2 > h1) {
                                    warnSizes("Please check your url's width or height?", name, w1, h1, w2, h2);
                                }
                            }
                        }
                    }
                }
            }, 100L);
        }
    }
}
