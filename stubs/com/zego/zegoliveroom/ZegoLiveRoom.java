// Stand-in for the ZEGO RTC SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.zego.zegoliveroom;

/**
 * Stand-in for the RTC room SDK (host SDK, not served): keeps the config string it is given.
 */
public class ZegoLiveRoom {
    private static volatile String config;

    public static void setConfig(String value) {
        config = value;
    }

    public static String getConfig() {
        return config;
    }
}
