/*
 * Production SchedulerProvider: I/O and computation work go to RxJava's shared io and computation
 * pools, and main-thread work goes to the Android main thread.
 */
package app.sytato.core;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 默认调用器实现类
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    @Override
    public Scheduler getComputationScheduler() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
