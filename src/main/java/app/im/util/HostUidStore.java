/*
 * Persists one host uid in the private preferences file "im", opened once when the class loads
 * with ImContextHolder's context, which must be ready by then. Writes use apply, so they return
 * before the value reaches disk.
 */
package app.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.im.ImContextHolder;

public class HostUidStore {
    public static SharedPreferences prefs;

    public static final String HOST_UID_KEY = "host_uid";

    static {
        prefs = ImContextHolder.getContext().getSharedPreferences("im", Context.MODE_PRIVATE);
    }

    public static void saveHostUid(long uid) {
        prefs.edit().putLong(HOST_UID_KEY, uid).apply();
    }

    public static long getHostUid() {
        // A result of -1 means no uid was saved or it was cleared.
        return prefs.getLong(HOST_UID_KEY, -1);
    }

    public static void clearHostUid() {
        prefs.edit().remove(HOST_UID_KEY).apply();
    }
}
