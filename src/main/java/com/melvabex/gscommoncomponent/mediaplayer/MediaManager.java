/*
 * Plays audio or video through one shared VideoPlayer held in static fields, so any caller
 * controls the same player. playMedia creates the player on first use or resets it, attaches a
 * listener that turns player event codes into MediaPlayCallback calls, then starts the stream. The
 * other methods query or control that same player and do nothing while it is null. The player, url
 * and paused fields are changed both by callers and by the listener.
 */
package com.melvabex.gscommoncomponent.mediaplayer;

import android.util.Log;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.meelivevideo.VideoPlayer;

import app.context.AppContextHolder;

public class MediaManager {
    public static final String TAG = "MediaManager";
    /**
     * Created lazily by playMedia and nulled by release and on a stream error, which is why every
     * method checks it first.
     */
    public static VideoPlayer player;
    /**
     * Set at the start of playMedia and cleared by release, stop, stream error, playback end and a
     * failed start, so getUrl returns null once nothing is loaded.
     */
    public static String url;
    /**
     * Set by pause and stop and cleared by resume, which acts only while it is true.
     */
    public static boolean paused;

    public static void play(String path, boolean isLocal, MediaPlayCallback callback) {
        playMedia(path, isLocal, callback, false);
    }

    public static String getUrl() {
        return url;
    }

    public static int getVoicePower() {
        if (player != null) {
            return player.getVoicePower();
        }
        return 0;
    }

    public static boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    public static void pause() {
        if (player != null) {
            player.pause();
            paused = true;
        }
    }

    /**
     * Exceptions from the seek or the start are only logged, so the caller gets no failure signal.
     */
    public static void restart() {
        if (player != null) {
            try {
                // play again from the beginning
                player.Seek(0L);
                player.start();
            } catch (Exception e) {
                Log.i(TAG, "reStart: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Dropping the reference makes the next playMedia build a new VideoPlayer instead of resetting
     * this one.
     */
    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        url = null;
    }

    /**
     * Restarts through the player's ijkMediaPlayer directly, and only after pause or stop.
     */
    public static void resume() {
        if (player != null && paused) {
            player.ijkMediaPlayer.start();
            paused = false;
        }
    }

    /**
     * Unlike release, the player instance is kept, so a later playMedia reuses it through reset.
     */
    public static void stop() {
        if (player != null) {
            player.stop();
            paused = true;
        }
        url = null;
    }

    /**
     * A reused player is reset before the loop flag, listener and stream settings are applied.
     * isLocal selects the local-file stream type, and otherwise VOD is used.
     */
    public static void playMedia(String path, boolean isLocal, final MediaPlayCallback callback, boolean
            isLoop) {
        url = path;
        if (player == null) {
            player = new VideoPlayer(AppContextHolder.getContext());
        } else {
            player.reset();
        }
        player.setLoopPlay(isLoop);
        // The lambda reads the static player field, so it acts on whichever player is current when
        // an event arrives. Codes not listed are ignored.
        player.setEventListener(event -> {
                switch (event) {
                        case 3: { // stream error
                                if(callback != null) {
                                    callback.onMediaPlayFailed();
                                    callback.onMediaBufferFinish();
                                }
                                url = null;
                                // The player is released and dropped, so the next playMedia creates
                                // a new player.
                                if (player != null) {
                                    player.release();
                                }
                                player = null;
                                break;
                        }
                    case 5:{ // buffering started
                        if (callback != null) {
                            callback.onMediaBuffering();
                        }
                        break;
                    }
                    case 6:{ // buffering finished
                        if(callback != null) {
                            callback.onMediaBufferFinish();
                        }
                        break;
                    }
                    case 603:{ // playback started
                        if(callback != null) {
                            callback.onMediaPlay();
                            callback.onMediaBufferFinish();
                        }
                        break;
                    }
                    case 16: { // playback looped
                        if (callback != null) {
                            callback.onMediaLoop();
                        }
                        break;
                    }
                    case 18: { // playback ended
                        if(callback != null) {
                            callback.onMediaFinish();
                            callback.onMediaBufferFinish();
                        }
                        // The player is kept here, so isPlaying and getCurrentPosition can still
                        // query it.
                        url = null;
                        break;
                    }

                }
        });
        // Each of the three caught exceptions clears url and reports onMediaPlayFailed, with the
        // player kept. Any other exception reaches the caller.
        try {
            if (isLocal) {
                player.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE);
            } else {
                player.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD);
            }
            player.setStreamUrl(path,false);
            player.start();
        } catch (IllegalArgumentException e) {
            url = null;
            if (callback != null) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        } catch (SecurityException e) {
            url = null;
            if (callback != null) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        } catch (IllegalStateException e) {
            url = null;
            if (callback != null) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        }
    }

    public static long getCurrentPosition(){
        if(player!= null) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * Fed by playMedia's listener. onMediaBufferFinish follows onMediaPlay and onMediaFinish, and
     * also follows onMediaPlayFailed on a stream error, but not when start throws.
     */
    public interface MediaPlayCallback extends ProguardKeep {

        void onMediaPlay();

        void onMediaLoop();

        void onMediaFinish();

        void onMediaPlayFailed();

        void onMediaBuffering();

        void onMediaBufferFinish();
    
    }
}
