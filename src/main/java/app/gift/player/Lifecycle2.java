package app.gift.player;

/**
 * Lifecycle callbacks that GiftPlayer inherits: create, pause, stop and destroy.
 */
public interface Lifecycle2 {

    public void onCreate();

    public void onStop();

    public void onDestroy();

    public void onPause();
}
