package com.melvabex.prilezo.model;

/**
 * The voice engine's settings: the app id the game hands over before the engine starts.
 */
public class ConstantApp {

    /** {@link AGEventHandler#onExtraCallback} type: the speakers' volumes (an AudioVolumeInfo array). */
    public static final int EXTRA_AUDIO_VOLUME = 8;

    private static String agoraAppId = "";

    public static void setAgroAppId(String appId) {
        agoraAppId = appId;
    }

    public static String getAgoraAppId() {
        return agoraAppId;
    }
}
