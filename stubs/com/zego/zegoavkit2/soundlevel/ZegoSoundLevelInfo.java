// Stand-in for the ZEGO RTC SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.zego.zegoavkit2.soundlevel;

/** The loudness of one stream. */
public class ZegoSoundLevelInfo {
    public String streamID = "";
    public float soundLevel;
}
