/*
 * STAND-IN for the analytics SDK's set-up (a host SDK, not used here): remembers the app key and
 * channel it was started with; the test device info is this device's id from its settings.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** The device id and a second field (no MAC address is read here: empty). */
    public static String[] getTestDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{id == null ? "" : id, ""};
    }
}
