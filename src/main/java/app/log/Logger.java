package app.log;

import android.content.Context;
import android.util.Log;

import app.log.config.LogConfig;

/**
 * Static log calls of the app, written to android.util.Log. A message with format arguments is
 * formatted with String.format first; a call without a tag uses the tag "Logger".
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private static LogConfig config;
    private static LogCallback callback;

    private Logger() {
    }

    /** Takes the app's log settings and the listener of its log lines (SGLog.init). */
    public static void init(Context context, LogConfig logConfig, LogCallback logCallback) {
        config = logConfig;
        callback = logCallback;
    }

    /** The settings given to init, or null before it. */
    public static LogConfig getConfig() {
        return config;
    }

    /** Listener of the app's log lines: each line logged, each line written to the log files. */
    public interface LogCallback {
        void onLog(int level, String msg, Object... args);

        void onWrite(int level, String msg, Object... args);
    }

    public static void log(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
        dispatch(Log.INFO, message);
    }

    public static void log(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
        dispatch(Log.INFO, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
        dispatch(Log.INFO, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
        dispatch(Log.INFO, message, args);
    }

    public static void d(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
        dispatch(Log.DEBUG, message);
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
        dispatch(Log.DEBUG, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
        dispatch(Log.DEBUG, message, args);
    }

    public static void a(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
        dispatch(Log.DEBUG, message, args);
    }

    public static void warn(String message) {
        Log.w(DEFAULT_TAG, String.valueOf(message));
        dispatch(Log.WARN, message);
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
        dispatch(Log.WARN, message, args);
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
        dispatch(Log.ERROR, message);
    }

    /** An error's message and stack under [tag] (the couple dialogs' error handlers). */
    public static void e(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
        dispatch(Log.ERROR, String.valueOf(error.getMessage()));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
        dispatch(Log.ERROR, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
        dispatch(Log.ERROR, message, args);
    }

    public static void logException(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        dispatch(Log.ERROR, message);
    }

    private static void dispatch(int level, String message, Object... args) {
        LogCallback listener = callback;
        if (listener != null) {
            listener.onLog(level, String.valueOf(message), args);
        }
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
