// Stand-in for the OPPO push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the OPPO (Heytap) push SDK (host SDK, not served). Push is supported only on the
 * vendor's own phones (by brand); register then makes a local registration id and reports it
 * through the callback (code 0), or code -1 without app key and secret.
 */
public class HeytapPushManager {
    private static final String TAG = "HeytapPushStandIn";
    private static boolean debug;
    private static String registerId;

    public static void init(Context context, boolean needLog) {
        debug = needLog;
    }

    public static boolean isSupportPush() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            if (callback != null) {
                callback.onRegister(-1, null);
            }
            return;
        }
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        if (debug) {
            Log.d(TAG, "register: " + registerId);
        }
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void requestNotificationPermission() {
        if (debug) {
            Log.d(TAG, "requestNotificationPermission");
        }
    }
}
