// Stand-in for the YouMe voice SDK's call API (a host voice SDK, not served by any registry): no voice
// channel here; it keeps whether the channel is paused, as a phone call leaves it.
package com.youme.voiceengine;

public class api {

    private static boolean paused;

    public static int pauseChannel() {
        paused = true;
        return 0;
    }

    public static int resumeChannel() {
        paused = false;
        return 0;
    }
}
