package com.quavatro.meelivevideo.utilities;

/**
 * Stand-in for the live video engine's toolkit (host SDK, not served): holds the current user id
 * the engine tags its state with.
 */
public class SDKToolkit {
    private static volatile String uid = "";

    public static void setUID(String id) {
        uid = id == null ? "" : id;
    }

    public static String getUID() {
        return uid;
    }
}
