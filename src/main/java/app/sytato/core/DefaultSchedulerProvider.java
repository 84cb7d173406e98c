package app.sytato.core;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 默认调用器实现类
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

    /**
     * Each getter returns the result of a fresh static call; nothing is cached here.
     */
    @Override
    public Scheduler getIoScheduler() {
        return a_2.b();
    }

    @Override
    public Scheduler getComputationScheduler() {
        return c_2.c();
    }

    @Override
    public Scheduler getMainScheduler() {
        return c_2.f();
    }
}
