/*
 * Callbacks for page lifecycle events: load start and finish, load errors, progress, title, bridge
 * readiness, destruction, and decisions on overriding URL loading.
 */
package web.inke.bridge;

import android.webkit.WebView;

public interface WebEventListener {
    void onPageStarted();

    void onReceivedError();

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onBridgeReady();

    void onProgressChanged(int progress);

    void onPageFinished();

    void onTitleReceived(String title);

    void onDestroy();
}
