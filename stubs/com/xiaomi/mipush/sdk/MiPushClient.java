// Stand-in for the Xiaomi push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK (host SDK, not served). There is no vendor push service on this
 * host: registerPush makes a local registration id, keeps it in the app's preferences and hands the
 * register result to the app's PushMessageReceiver by broadcast, as the SDK does.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String PREFS = "mipush_standin";
    static final String KEY_REG_ID = "reg_id";

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("registerPush: missing app id or key");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REG_ID, regId).apply();
        }
        Logger.log("registerPush: " + regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), ErrorCode.SUCCESS));
        context.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_REG_ID).apply();
    }
}
