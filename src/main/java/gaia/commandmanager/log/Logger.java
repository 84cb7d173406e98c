/*
 * Log sink interface with two static helpers that bypass it: warn writes under the fixed TAG, and
 * debug formats its message only when arguments are given.
 */
package gaia.commandmanager.log;

import android.util.Log;

public interface Logger {

    String TAG = "Logger";

    void log(String tag, String message);

    static void warn(String message) {
        Log.w(TAG, message);
    }

    static void debug(String tag, String message, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
    }
}
