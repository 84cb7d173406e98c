package app.util.common.base.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools, each created on first get(). backgroundExecutor is a fixed pool
 * of one thread per CPU for computation; mainExecutor is the cached pool for blocking work
 * (disk, network), and executorSupplier and EXECUTOR hand out that same pool.
 */
public final class ExecutorHolder {

    public static final Lazy backgroundExecutor = new Lazy("bg", Runtime.getRuntime().availableProcessors());
    public static final Lazy mainExecutor = new Lazy("main", 0);
    public static final Lazy executorSupplier = mainExecutor;
    public static final Lazy EXECUTOR = mainExecutor;

    private ExecutorHolder() {
    }

    public static final class Lazy {
        private final String name;
        private final int threads;
        private volatile ExecutorService executor;

        Lazy(String name, int threads) {
            this.name = name;
            this.threads = threads;
        }

        public ExecutorService get() {
            if (executor == null) {
                synchronized (this) {
                    if (executor == null) {
                        ThreadFactory factory = new NamedFactory(name);
                        executor = threads > 0
                                ? Executors.newFixedThreadPool(threads, factory)
                                : Executors.newCachedThreadPool(factory);
                    }
                }
            }
            return executor;
        }
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
