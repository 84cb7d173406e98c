/*
 * Posts runnables to a handler on the main looper. The replacing variants tag their posts with a
 * shared token, so a pending post of the same runnable made that way is removed before the new one
 * is queued.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class UiHandler {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Object token = new Object();

    public static Handler getHandler() {
        return mainHandler;
    }

    public static boolean postReplacing(Runnable runnable) {
        if (mainHandler == null) return false;
        mainHandler.removeCallbacks(runnable, token);
        // Using postAtTime with the current uptime (plus the delay, below) matches post or
        // postDelayed timing while attaching the token.
        return mainHandler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    public static void cancel(Runnable runnable) {
        if (mainHandler == null) return;
        // With no token given, this removes every pending post of the runnable, whether it was
        // posted with the token or not.
        mainHandler.removeCallbacks(runnable);
    }

    public static boolean post(Runnable runnable) {
        return mainHandler != null && mainHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMills) {
        return mainHandler != null && mainHandler.postDelayed(runnable, delayMills);
    }

    public static boolean postDelayedReplacing(Runnable runnable, long delayMills) {
        if (mainHandler == null) return false;
        mainHandler.removeCallbacks(runnable, token);
        return mainHandler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMills);
    }
}
