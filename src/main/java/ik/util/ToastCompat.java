/*
 * On API 25 and below, wraps a Toast's internal handler callback and show runnable through
 * reflection so runtime exceptions inside them are swallowed; newer versions show the toast
 * directly.
 */
package ik.util;

import app.compat.ReflectUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastCompat {
    public static final String TAG = "ToastShowCompat";

    /**
     * API 25 及以下先包装 Toast 内部回调以吞掉运行时异常，再显示
     */
    public static void showCompat(Toast toast) {
        if (Build.VERSION.SDK_INT <= 25) {
            hookToastHandler(toast).show();
        } else {
            toast.show();
        }
    }

    /**
     * Hook Toast handler 以捕获异常
     */
    public static Toast hookToastHandler(Toast toast) {
        // Each replacement happens only when the looked-up field is non-null and of the expected
        // type; otherwise that part of the toast is left unchanged.
        Object tn = ReflectUtils.getField(toast, "mTN");
        if (tn != null) {
            Object obj = ReflectUtils.getField(tn, "mHandler");
            if (obj instanceof Handler) {
                ReflectUtils.setField(obj, "mCallback", new SafeHandlerCallback((Handler) obj));
            }

            Object runnable = ReflectUtils.getField(tn, "mShow");
            if (runnable instanceof Runnable) {
                ReflectUtils.setField(tn, "mShow", new SafeRunnable((Runnable) runnable));
            }
        }
        return toast;
    }

    public static class SafeHandlerCallback implements Handler.Callback {
        public final Handler handler;

        public SafeHandlerCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                handler.handleMessage(msg);
            } catch (RuntimeException ignore) {
            }
            // Returning true tells Handler.dispatchMessage the message was handled, so it does not
            // call handleMessage a second time.
            return true;
        }
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable runnable;

        public SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                // A RuntimeException from the wrapped show step is dropped here rather than
                // propagating out of run.
                runnable.run();
            } catch (RuntimeException ignore) {
            }
        }
    }
}
