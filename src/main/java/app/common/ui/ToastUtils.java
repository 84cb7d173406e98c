/*
 * All five public methods end in showText with a fixed duration: show(CharSequence), showToast and
 * toast use Toast.LENGTH_SHORT, show(int) first resolves its string through AppContext, and
 * showLong uses Toast.LENGTH_LONG. showText builds the toast from AppContext's context and hands
 * it to ToastCompat.show5.
 */
package app.common.ui;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.base.AppContext;
import app.compat.ToastCompat;

/**
 * Short and long toasts on the application context. Callable from any thread: off the main
 * thread the toast is posted to MainHandler. Empty text shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId) {
        showText(AppContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void toast(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    private static void showText(final CharSequence text, final int duration) {
        final Context context = AppContext.getContext();
        // A null context also shows nothing, and text from show(int) gets the same check after it
        // is resolved.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastCompat.show5(Toast.makeText(context, text, duration));
        } else {
            // Toast.makeText needs a looper thread, so off the main thread both building and
            // showing move into the posted lambda, which captures the context and text.
            MainHandler.getHandler().post(() -> ToastCompat.show5(Toast.makeText(context, text, duration)));
        }
    }
}
