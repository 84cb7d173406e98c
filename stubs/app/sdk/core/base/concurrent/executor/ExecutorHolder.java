/*
 * Stand-in for the maker's base library (not served by any registry): the shared background
 * executor, a pool of four threads made on first use.
 */
package app.sdk.core.base.concurrent.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ExecutorHolder {
    EXECUTOR;

    private TaskExecutor executor;

    public synchronized TaskExecutor get() {
        if (executor == null) {
            final ExecutorService pool = Executors.newFixedThreadPool(4);
            executor = new TaskExecutor() {
                @Override
                public void execute(Runnable command) {
                    pool.execute(command);
                }
            };
        }
        return executor;
    }
}
