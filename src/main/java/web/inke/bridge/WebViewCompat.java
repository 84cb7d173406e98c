/*
 * Removes three named JavaScript interfaces from a WebView on API levels 11 through 16 only. Other
 * API levels are left untouched, and any error during removal is only printed.
 */
package web.inke.bridge;

import android.os.Build;
import android.webkit.WebView;

public class WebViewCompat {
    public static void removeUnsafeJavascriptInterfaces(WebView webview) {
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            try {
                webview.removeJavascriptInterface("searchBoxJavaBridge_");
                webview.removeJavascriptInterface("accessibility");
                webview.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
