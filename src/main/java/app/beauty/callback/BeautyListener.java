/*
 * Callbacks to the panel's host: tracking, URL opening, messages, panel events.
 */
package app.beauty.callback;

public interface BeautyListener {

    void onTrack(Object event);

    void onOpenUrl(String url, String title);

    void onMessage(String message);
    void onEvent(int panelType, BeautyEventListener eventListener);
}
