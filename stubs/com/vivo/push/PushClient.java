// Stand-in for the vivo push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.vivo.push;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the vivo push SDK (host SDK, not served). Push is supported only on the vendor's
 * own phones (by brand); once initialized and turned on, it holds a local registration id.
 */
public class PushClient {
    public static final int STATE_OK = 0;
    public static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;
    private boolean initialized;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return brand.equals("vivo") || brand.equals("iqoo");
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = STATE_NOT_SUPPORTED;
        if (initialized && isSupport()) {
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            state = STATE_OK;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public String getRegId() {
        return regId;
    }
}
