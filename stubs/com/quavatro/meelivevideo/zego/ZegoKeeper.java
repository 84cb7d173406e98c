// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo.zego;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's keeper of the RTC (ZEGO) SDK (host SDK, not served): holds the app
 * ids and sign keys per slot and the test-environment flag until the SDK is released.
 */
public class ZegoKeeper {
    private static final Map<Integer, Object[]> appInfo = new HashMap<>();
    private static boolean testEnv;

    public static synchronized void setZegoTestEnv(boolean test) {
        testEnv = test;
    }

    public static synchronized void setZegoAppInfo(int slot, long appId, byte[] signKey) {
        appInfo.put(slot, new Object[]{appId, signKey});
    }

    /** The app id set for the slot, 0 when none is set. */
    public static synchronized long getZegoAppId(int slot) {
        Object[] info = appInfo.get(slot);
        return info != null ? (Long) info[0] : 0L;
    }

    public static synchronized boolean isZegoTestEnv() {
        return testEnv;
    }

    public static synchronized void releaseZegoSDK() {
        appInfo.clear();
    }
}
