package app.sytato.core;

import s.h_2;
import s.m.e.a_2;
import s.u.c_2;

/**
 * 默认调用器实现类
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

    /**
     * Each getter returns the result of a fresh static call; nothing is cached here.
     */
    @Override
    public h_2 getIoScheduler() {
        return a_2.b();
    }

    @Override
    public h_2 getComputationScheduler() {
        return c_2.c();
    }

    @Override
    public h_2 getMainScheduler() {
        return c_2.f();
    }
}
