package app.stream.util;

import app.log.Logger;

/**
 * Writes the video SDK's log lines into the app's log.
 */
public class StreamLogger {
    private static final StreamLogger INSTANCE = new StreamLogger();

    public static StreamLogger getInstance() {
        return INSTANCE;
    }

    public void log(String line) {
        Logger.info("StreamSDK", line);
    }
}
