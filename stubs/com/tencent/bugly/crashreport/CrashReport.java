/*
 * STAND-IN for the crash report SDK (a host SDK, not used here): caught exceptions are written to
 * the log instead of being sent.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable error) {
        Log.e("CrashReport", "caught exception", error);
    }
}
