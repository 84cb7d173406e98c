package com.quavatro.meelivevideo.utilities;

/**
 * Stand-in for the live video engine's toolkit (host SDK, not served): holds the current user id
 * the engine tags its state with.
 */
public class SDKToolkit {
    private static volatile String uid = "";
    private static volatile String appName = "";
    private static volatile android.content.Context context;
    private static volatile LogListener logListener;

    /** Gets the engine's log lines. */
    public interface LogListener {
        void onSDKLog(String log);
    }

    public static void setApplicationContext(android.content.Context ctx) {
        context = ctx;
    }

    public static void setAppName(String name) {
        appName = name == null ? "" : name;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /** A line of the engine's log, handed to the log listener. */
    public static void log(String line) {
        LogListener l = logListener;
        if (l != null) {
            l.onSDKLog(line);
        }
    }

    public static void setUID(String id) {
        uid = id == null ? "" : id;
    }

    public static String getUID() {
        return uid;
    }
}
