// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo;

/**
 * Stand-in for the video engine's native loader (host SDK, not served): there are no native
 * libraries on this host, so loading only records that it ran.
 */
public class VideoEngine {
    private static volatile boolean loaded;

    public static void loadLibraries() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
