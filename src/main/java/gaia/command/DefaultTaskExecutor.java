/*
 * Runs the command manager's background work on one shared fixed thread pool.
 */
package gaia.command;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of background threads, sized like WorkManager's default (2 to 4).
 */
public class DefaultTaskExecutor implements TaskExecutor {

    /**
     * The thread count is max(2, min(cores − 1, 4)): 8 cores give 4, 3 cores give 2, and a single
     * core still gets 2.
     */
    public final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));

    @Override
    public void execute(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    @Override
    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
