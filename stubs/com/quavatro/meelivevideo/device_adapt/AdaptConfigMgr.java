// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo.device_adapt;

import android.content.Context;

/**
 * Stand-in for the engine's per-device adaptation config (host SDK, not served): keeps the
 * context and the cached config given to it; there is no device list on this host.
 */
public class AdaptConfigMgr {
    private static final AdaptConfigMgr INSTANCE = new AdaptConfigMgr();
    private Context context;
    private String cache;

    public static AdaptConfigMgr getInstance() {
        return INSTANCE;
    }

    public AdaptConfigMgr setContext(Context context) {
        this.context = context;
        return this;
    }

    /** Takes the cached config (null: none yet). */
    public void initCache(String config) {
        cache = config;
    }

    public Context getContext() {
        return context;
    }
}
