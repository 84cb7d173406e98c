/*
 * Runs work off the main thread on a shared cached thread pool that is made on first use through
 * INSTANCE, and posts work back to the main looper.
 */
package app.common.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;

public final class TaskRunner {

    public static final TaskRunner INSTANCE = new TaskRunner();

    public ExecutorService executor;

    public void execute(Runnable runnable) {
        ExecutorService service = getExecutor();
        // If the pool could not be created, each task gets its own new Thread instead.
        if (service != null)
            service.execute(runnable);
        else
            new Thread(runnable).start();
    }

    public void runOnMainThread(Runnable runnable) {
        // A new Handler on the main looper is made for each call; the runnable is queued and never
        // runs inline.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(runnable);
    }

    private ExecutorService getExecutor() {
        if (executor == null) try {
            executor = Executors.newCachedThreadPool();
        } catch (Exception e) {
            Logger.e("create thread service error:" + e.getMessage());
        }
        return executor;
    }
}
