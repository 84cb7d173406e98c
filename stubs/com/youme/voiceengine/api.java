// Stand-in for the YouMe voice SDK's call API (a host voice SDK, not served by any registry): no voice
// channel here, so pausing it (as a phone call does) and resuming it change nothing.
package com.youme.voiceengine;

public class api {

    public static int pauseChannel() {
        return 0;
    }

    public static int resumeChannel() {
        return 0;
    }
}
