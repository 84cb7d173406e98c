/*
 * Registers a global RxJava schedulers hook so that the computation scheduler runs on
 * ExecutorHolder.backgroundExecutor and the IO scheduler runs on ExecutorHolder.mainExecutor.
 * Scheduler kinds not overridden here keep the hook's default behaviour.
 */
package i.u.c.b.b.rxbinding;

import app.util.common.base.core.executor.ExecutorHolder;
import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * 注册一个钩子, 其调度器基于ExecutorHolder中的执行器
 */
public class SchedulerSetup {
    public static void setup() {
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getComputationScheduler() {
                // Each call wraps whatever executor the holder returns at that moment in a new
                // Scheduler.
                return Schedulers.from(ExecutorHolder.backgroundExecutor.get());
            }

            @Override
            public Scheduler getIOScheduler() {
                return Schedulers.from(ExecutorHolder.mainExecutor.get());
            }
        });
    }
}
