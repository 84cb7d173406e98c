package solmevan.util;

import android.util.Log;

import solmevan.SolmeVanManager;

/**
 * All three levels stay silent unless SolmeVanManager debug is on, and they log under
 * SolmeVanManager.TAG.
 */
public class NetLog {

    public static void logDebug(String message) {
        if (SolmeVanManager.getInstance().isDebug()) {
            Log.d(SolmeVanManager.TAG, message);
        }
    }

    public static void logError(String message) {
        if (SolmeVanManager.getInstance().isDebug()) {
            Log.e(SolmeVanManager.TAG, message);
        }
    }

    public static void logWarn(String message) {
        if (SolmeVanManager.getInstance().isDebug()) {
            Log.w(SolmeVanManager.TAG, message);
        }
    }
}
