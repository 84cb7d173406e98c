/*
 * STAND-IN for the crash SDK's custom logs (a host SDK, not used here): written to the log.
 */
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    public static void generateCustomLog(Throwable error, String tag) {
        Log.e("UMCrash", tag, error);
    }

    public static void generateCustomLog(String error, String tag) {
        Log.e("UMCrash", tag + ": " + error);
    }
}
