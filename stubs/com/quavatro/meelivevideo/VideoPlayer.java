// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the video/stream player engine (host SDK, not served): plays a file or URL through
 * android.media.MediaPlayer and reports the engine's event codes to the listener (603 started,
 * 16 looped, 18 ended, 3 stream error, 5/6 buffering started/finished).
 */
public class VideoPlayer {

    public static final int EVENT_STREAM_ERROR = 3;
    public static final int EVENT_BUFFERING_START = 5;
    public static final int EVENT_BUFFERING_END = 6;
    public static final int EVENT_LOOPED = 16;
    public static final int EVENT_ENDED = 18;
    public static final int EVENT_STARTED = 603;

    public enum PlayerStreamType {
        PLAYER_STREAM_TYPE_LOCAL_FILE, PLAYER_STREAM_TYPE_VOD
    }

    /** The engine's event listener (VideoEvent's). */
    public interface EventListener extends VideoEvent.EventListener {
    }

    /** The engine's inner player. */
    public MediaPlayer ijkMediaPlayer;
    private VideoEvent.EventListener listener;
    private android.view.Surface display;
    private PlayerStreamType streamType = PlayerStreamType.PLAYER_STREAM_TYPE_VOD;
    private boolean loop;
    private boolean prepared;

    public VideoPlayer(Context context) {
        ijkMediaPlayer = new MediaPlayer();
        ijkMediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            emit(EVENT_STARTED);
        });
        ijkMediaPlayer.setOnCompletionListener(mp -> {
            if (loop) {
                mp.seekTo(0);
                mp.start();
                emit(EVENT_LOOPED);
            } else {
                emit(EVENT_ENDED);
            }
        });
        ijkMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            emit(EVENT_STREAM_ERROR);
            return true;
        });
        ijkMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                emit(EVENT_BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                emit(EVENT_BUFFERING_END);
            }
            return false;
        });
    }

    private void emit(int event) {
        VideoEvent.EventListener l = listener;
        if (l != null) {
            l.onVideoEvent(event);
        }
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    /** Where the video is drawn (null: audio only). */
    public void setDisplay(android.view.Surface surface) {
        display = surface;
        ijkMediaPlayer.setSurface(surface);
    }

    /** Plays another url from the start. */
    public void switchUrl(String url, int type, long position) {
        ijkMediaPlayer.reset();
        prepared = false;
        ijkMediaPlayer.setSurface(display);
        setStreamUrl(url, false);
        start();
    }

    public void setLoopPlay(boolean loop) {
        this.loop = loop;
    }

    public void setStreamType(PlayerStreamType type) {
        streamType = type;
    }

    /** Sets what to play; a file path for LOCAL_FILE, a URL for VOD. */
    public void setStreamUrl(String url, boolean hardwareDecode) {
        try {
            ijkMediaPlayer.setDataSource(url);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot open " + streamType + " " + url, e);
        }
    }

    /** Starts, or resumes once prepared. */
    public void start() {
        if (prepared) {
            ijkMediaPlayer.start();
        } else {
            ijkMediaPlayer.prepareAsync();
        }
    }

    public void pause() {
        if (prepared) {
            ijkMediaPlayer.pause();
        }
    }

    public void stop() {
        if (prepared) {
            ijkMediaPlayer.stop();
            prepared = false;
        }
    }

    public void reset() {
        ijkMediaPlayer.reset();
        prepared = false;
    }

    public void release() {
        ijkMediaPlayer.release();
        prepared = false;
    }

    public boolean isPlaying() {
        return prepared && ijkMediaPlayer.isPlaying();
    }

    public void Seek(long positionMs) {
        ijkMediaPlayer.seekTo((int) positionMs);
    }

    public long getCurrentPosition() {
        return prepared ? ijkMediaPlayer.getCurrentPosition() : 0L;
    }

    /** Output level meter: this stand-in has none, so it reports silence. */
    public int getVoicePower() {
        return 0;
    }
}
