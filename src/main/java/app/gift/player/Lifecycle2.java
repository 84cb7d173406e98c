package app.gift.player;

/**
 * Lifecycle callbacks that GiftPlayer inherits: create, pause, stop and destroy.
 */
public interface Lifecycle2 {

    public void onCreate();

    public void onStop();

    public void onDestroy();

    public void onPause();

    /** Called when the owner resumes; nothing to do unless the player needs it. */
    default void onResume() {
    }
}
