// Stand-in for the Agora voice SDK's event callbacks (a host RTC SDK, not served by any registry): what
// the voice engine reports; every report does nothing unless a subclass takes it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** How loud one speaker is (0-255); uid 0 is this client. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
