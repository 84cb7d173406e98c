// Stand-in for the Huawei push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Huawei HMS push (host SDK, not served). With auto init on, it makes a local token
 * once, keeps it in the app's preferences and hands it to the app's messaging service.
 */
public class HmsMessaging {
    private static HmsMessaging instance;
    private Context context;
    private boolean autoInitEnabled;

    private HmsMessaging(Context context) {
        this.context = appContext(context);
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null || instance.context != appContext(context)) {
            instance = new HmsMessaging(context);
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        if (!enabled) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(HmsMessageService.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(HmsMessageService.EXTRA_TOKEN, token);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // no messaging service declared: the token stays in the preferences only
        }
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
