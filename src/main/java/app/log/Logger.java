package app.log;

import android.util.Log;

/**
 * Static log calls of the app, written to android.util.Log. A message with format arguments is
 * formatted with String.format first; a call without a tag uses the tag "Logger".
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void log(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void d(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void a(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void warn(String message) {
        Log.w(DEFAULT_TAG, String.valueOf(message));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void logException(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
