/*
 * Receives per-type beauty events, as text or an operation with value.
 */
package app.beauty.callback;

public interface BeautyEventListener {
    void onTextEvent(int beautyType, String value);

    void onActionEvent(int beautyType, int op, String value);
}
