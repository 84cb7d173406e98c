/*
 * Plays mediaServer as video-on-demand into a Surface that a Flutter page owns, through one
 * VideoPlayer whose events go to the listener through StreamUtils.notifyEvent. startPlay binds the
 * surface and starts playback, and onDestroy stops and releases the player for good.
 */
package com.obronix.common.streamcomponent.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoPlayer;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.stream.core.live.util.StreamUtils;

/**
 * Fetch (play) stream into a surface that a Flutter page owns: one player, its events passed to
 * the listener.
 */
public class FetchStreamHelperForFlutter {
    private final Surface surface;
    private final String mediaServer;
    private VideoPlayer player;
    private StreamEventListener listener;

    public FetchStreamHelperForFlutter(Context context, Surface surface, int uid, String mediaServer, int screenHeight, int screenWidth) {
        this.surface = surface;
        this.mediaServer = mediaServer;
        player = new VideoPlayer(context);
        // The listener is read when each event arrives, so a listener set later still gets the
        // events after that point, and events that arrive before one is set are dropped.
        player.setEventListener(what -> {
            if (listener != null) {
                StreamUtils.notifyEvent(listener, what);
            }
        });
    }

    public void setStreamEventListener(StreamEventListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        // Does nothing after onDestroy, or when the url is null or empty.
        if (player == null || TextUtils.isEmpty(mediaServer)) {
            return;
        }
        player.setDisplay(surface);
        player.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD);
        player.setStreamUrl(mediaServer, false);
        player.start();
    }

    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the player makes later startPlay and onDestroy calls do nothing.
            player = null;
        }
    }
}
