package com.melvabex.prilezo.model;

/**
 * What the voice worker thread reports to the screen that listens to it.
 */
public interface AGEventHandler {

    /** A user (this client or another) joined [channel] as [uid]. */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    /** Other reports, told apart by [type]; {@link ConstantApp#EXTRA_AUDIO_VOLUME} carries the speakers' volumes. */
    void onExtraCallback(int type, Object data);

    void onUserMuteAudio(int uid, boolean muted);
}
