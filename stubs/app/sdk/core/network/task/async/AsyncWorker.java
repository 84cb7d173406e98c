/*
 * Stand-in for the maker's network library (not served by any registry): a task run once on a
 * given executor, in the manner of android.os.AsyncTask, that can be cancelled.
 */
package app.sdk.core.network.task.async;

import java.util.concurrent.Executor;

public abstract class AsyncWorker<Params, Progress, Result> {

    private volatile boolean cancelled;

    public abstract Result doInBackground(Params... params);

    public void onCancelled() {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the task cancelled and calls onCancelled; a run that has not started yet returns at
     * once.
     */
    public boolean cancel() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        onCancelled();
        return true;
    }

    public AsyncWorker<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        });
        return this;
    }
}
