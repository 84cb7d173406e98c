// Stand-in for the ZEGO RTC SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.zego.zegoavkit2.soundlevel;

/** Receives the streams' loudness while the monitor runs. */
public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo);
}
