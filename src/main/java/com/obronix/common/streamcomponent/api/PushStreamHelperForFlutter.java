/*
 * Pushes a camera stream to mediaServer over a Surface that a Flutter page owns, through one
 * PushStreamManager that the constructor configures and binds to that surface. Callers start the
 * preview and the push, add or remove stream listeners and read the preview size, and onDestroy
 * resets the stream.
 */
package com.obronix.common.streamcomponent.api;

import android.content.Context;
import android.view.Surface;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.stream.push.PushStreamManager;

/**
 * Push stream over a surface that a Flutter page owns (no view of its own): preview and push of
 * one PushStreamManager bound to that surface.
 */
public class PushStreamHelperForFlutter {
    private final PushStreamManager manager;
    private final String mediaServer;
    private final String uid;

    public PushStreamHelperForFlutter(Context context, Surface surface, long uid, long pid, String mediaServer, int quality, boolean mirror, int screenHeight, int screenWidth) {
        this.mediaServer = mediaServer;
        this.uid = String.valueOf(pid);
        // The url parameter, the surface binding and the mirroring are set here, before any
        // preview or push can start.
        manager = new PushStreamManager(context, quality, true, false);
        manager.setUrlParameter(mediaServer);
        manager.bindSurface(surface, screenWidth, screenHeight);
        manager.setFrontMirror(mirror);
    }

    /** The preview size as {height, width}. */
    public int[] getPreviewWH() {
        int[] size = manager.getPreviewSize();
        // Returns {0, 0} instead of null when the manager has no size.
        return size != null ? size : new int[]{0, 0};
    }

    public void registStreamEventListener(StreamEventListener listener) {
        manager.addListener(listener);
    }

    public void unRegistStreamEventListener(StreamEventListener listener) {
        manager.removeListener(listener);
    }

    public void startPreview() {
        manager.startPreview();
    }

    public void stopPreview() {
        manager.stopPreview();
    }

    public void startPushStream() {
        // The stored id string is the pid given to the constructor, as text.
        manager.startPushStream(mediaServer, uid, false);
    }

    public void onDestroy() {
        manager.resetStream();
    }
}
