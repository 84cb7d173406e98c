package com.obronix.common.serviceinfo;

import android.util.Log;

/**
 * Checks of the service-info code: ensure throws when a rule is broken, warnIf only logs.
 */
public class Contract {

    public static void ensure(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void warnIf(boolean condition, String format, Object... args) {
        if (condition) {
            Log.w("Contract", String.format(format, args));
        }
    }
}
