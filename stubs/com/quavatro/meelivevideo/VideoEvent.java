// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo;

/**
 * Stand-in for the video engine's event codes (host SDK, not served): 5/6 buffering started and
 * finished, 14 camera failed to open, 602 first frame shown, 4096 push keep-alive.
 */
public class VideoEvent {
    public static final int BUFFERING_START = 5;
    public static final int BUFFERING_END = 6;
    public static final int CAMERA_OPEN_FAILED = 14;
    public static final int FIRST_FRAME = 602;
    public static final int PUSH_KEEP_ALIVE = 4096;

    /** Gets the engine's event codes. */
    public interface EventListener {
        void onVideoEvent(int what);
    }
}
