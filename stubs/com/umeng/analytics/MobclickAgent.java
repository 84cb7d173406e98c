/*
 * STAND-IN for the analytics SDK's event API (a host SDK, not used here): events, page views and
 * errors are kept in this process (the latest ones, for a look in a debugger or a test) and written
 * to the log; nothing leaves the device.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final int KEEP = 200;
    private static final List<String> records = new ArrayList<>();

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public enum EScenarioType { E_UM_NORMAL }

    private static PageMode pageMode = PageMode.AUTO;
    private static boolean catchUncaughtExceptions = true;

    private static synchronized void record(String line) {
        if (records.size() == KEEP) {
            records.remove(0);
        }
        records.add(line);
        Log.d(TAG, line);
    }

    /** What was recorded, oldest first. */
    public static synchronized List<String> records() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record("event " + eventId + " " + params);
    }

    public static void onResume(Context context) {
        record("resume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        record("pause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    /**
     * Only the throwable's text is kept in the log here; the analytics SDK sends it as an error
     * report.
     */
    public static void reportError(Context context, Throwable error) {
        record("error " + error);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * The flag is only stored here and nothing reads it, so no uncaught-exception handler is
     * installed; in the analytics SDK, turning this on makes crashes be collected.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }
}
