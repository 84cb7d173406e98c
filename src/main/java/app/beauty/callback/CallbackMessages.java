/*
 * Static helpers taking a BeautyListener and beauty type string; the typed variant adds a message.
 */
package app.beauty.callback;

public final class CallbackMessages {
    public static void sendMessageWithType(BeautyListener listener, @BeautyTag String beautyType, String message) {
    }

    public static void sendMessage(BeautyListener listener, String beautyType) {
    }
}
