/*
 * Keeps one process-wide Context in a static field. getContext returns null until setContext is
 * called.
 */
package app.im;

import android.annotation.SuppressLint;
import android.content.Context;

public class ImContextHolder {

    /**
     * Volatile, so a context set on one thread is seen by readers on other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ImContextHolder.context = context;
    }

}
