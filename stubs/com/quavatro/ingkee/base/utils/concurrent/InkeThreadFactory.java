/*
 * Stand-in for the maker's base utilities (not served by any registry): a thread factory that
 * names its threads and sets their priority and daemon flag.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class InkeThreadFactory implements ThreadFactory {

    private final String name;
    private final int priority;
    private final boolean daemon;
    private final AtomicInteger count = new AtomicInteger();

    /** priority: an android.os.Process thread priority (0 default, 10 background). */
    public InkeThreadFactory(String name, int priority, boolean daemon) {
        this.name = name;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = new Thread(() -> {
            android.os.Process.setThreadPriority(priority);
            r.run();
        }, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
