package app.sytato.sdk.impl.callback;

/**
 * Told the stream url of a link-mic seat when it changes (for pages that draw the streams
 * themselves): type 1 fetch, 2 switch, 3 push, 4 cleared (empty url).
 */
public interface StreamViewChangeListener {

    /** @return whether the url was taken up */
    boolean onStreamUrl(String url, int slot, int type);
}
