package com.obronix.common.streamcomponent.api.entity;

import app.stream.event.StreamEventListenerDefaults;

/**
 * Events of a push or fetch stream. Every callback is optional: a listener overrides the ones it
 * needs, the others are StreamEventListenerDefaults' no-ops.
 */
public interface StreamEventListener {

    /** Push behaviour: 1 paused in the background, 2 resumed, 3 bad network. */
    default void onBehaviorStatusChange(int status) {
        StreamEventListenerDefaults.$default$onBehaviorStatusChange(this, status);
    }

    default void onFirstVideoFrame() {
        StreamEventListenerDefaults.$default$onFirstVideoFrame(this);
    }

    default void onKeepAlive() {
        StreamEventListenerDefaults.$default$onKeepAlive(this);
    }

    default void onOpenCameraFail() {
        StreamEventListenerDefaults.$default$onOpenCameraFail(this);
    }

    default void onStreamBuffering() {
        StreamEventListenerDefaults.$default$onStreamBuffering(this);
    }

    default void onStreamContinue() {
        StreamEventListenerDefaults.$default$onStreamContinue(this);
    }

    default void onWifiQulityBad() {
        StreamEventListenerDefaults.$default$onWifiQulityBad(this);
    }

    default void onGetVideoWH(int width, int height) {
        StreamEventListenerDefaults.$default$onGetVideoWH(this, width, height);
    }
}
