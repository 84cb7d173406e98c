package app.stream.core.live.util;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.log.Logger;

/**
 * Passes the video engine's event codes on to a stream listener: 4096 keep-alive, 14 camera
 * failed to open. (Buffering and the first frame the fetch views tell themselves.)
 */
public class StreamUtils {
    public static void notifyEvent(StreamEventListener listener, int eventCode) {
        switch (eventCode) {
            case 4096:
                listener.onKeepAlive();
                break;
            case 14:
                listener.onOpenCameraFail();
                break;
            default:
                break;
        }
    }

    /** A player is released. */
    public static void release() {
        Logger.info("StreamUtils", "player released");
    }
}
