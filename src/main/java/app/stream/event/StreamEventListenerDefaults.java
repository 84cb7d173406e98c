/*
 * Holds empty static bodies for StreamEventListener callbacks. Each one takes the listener as its
 * first argument, followed by that callback's own parameters. Calling any of them has no effect
 * and ignores every argument. The lone semicolons after each method are empty member declarations.
 */
package app.stream.event;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

/**
 * No-op default implementations of the optional StreamEventListener callbacks.
 */
public final class StreamEventListenerDefaults {
    public static void $default$onBehaviorStatusChange(final StreamEventListener streamEventListener, int status) {
    }

    ;

    public static void $default$onFirstVideoFrame(final StreamEventListener streamEventListener) {
    }

    ;

    public static void $default$onKeepAlive(final StreamEventListener streamEventListener) {
    }

    ;

    public static void $default$onOpenCameraFail(final StreamEventListener streamEventListener) {
    }

    ;

    public static void $default$onStreamBuffering(final StreamEventListener streamEventListener) {
    }

    ;

    public static void $default$onStreamContinue(final StreamEventListener streamEventListener) {
    }

    ;

    public static void $default$onWifiQulityBad(final StreamEventListener streamEventListener) {
    }

    ;

    public static void $default$onGetVideoWH(final StreamEventListener streamEventListener, int width, int height) {
    }

    ;
}
