/*
 * Makes toast display tolerant of runtime exceptions on SDK 25 and older by using reflection to
 * reach the toast's internal objects and substitute SafeHandlerCallback and SafeRunnable wrappers;
 * newer versions show the toast unchanged.
 */
package app.compat;

import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

public class ToastCompat {
    public static final String TOAST_TAG = "ToastShowCompat";

    public static void show5(Toast t) {
        if (Build.VERSION.SDK_INT <= 25) {
            patchToast(t).show();
        } else {
            t.show();
        }
    }

    // Wraps the toast's internal handler and show runnable so that runtime exceptions are swallowed
    public static Toast patchToast(Toast t) {
        // When the internal object cannot be read, the toast is returned and shown without any
        // wrapping.
        Object tn = ReflectUtils.getField(t, "mTN");
        if (tn == null) {
            return t;
        }
        Object mHandler = ReflectUtils.getField(tn, "mHandler");
        if (mHandler instanceof Handler) {
            ReflectUtils.setField(mHandler, "mCallback", new SafeHandlerCallback((Handler) mHandler));
        }

        Object mShow = ReflectUtils.getField(tn, "mShow");
        if (mShow instanceof Runnable) {
            ReflectUtils.setField(tn, "mShow", new SafeRunnable((Runnable) mShow));
        }
        return t;
    }
}
