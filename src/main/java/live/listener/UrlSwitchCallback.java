/*
 * Callback reporting a URL switch outcome: success, or failure with a code and message.
 */
package live.listener;

public interface UrlSwitchCallback {
    void onSuccess();

    void onFailure(int code, String errMessage);
}
