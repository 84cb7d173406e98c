package app.sytato.core;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 测试调度器
 */
public class ImmediateSchedulerProvider implements SchedulerProvider {
    /**
     * 获取 io 调度器
     *
     * @return io 调度器
     */
    @Override
    public Scheduler getIoScheduler() {
        // All three getters use the same Schedulers.immediate() call, so io, computation and main work share one
        // kind of scheduler in tests.
        return Schedulers.immediate();
    }

    /**
     * 获取 计算调度器
     *
     * @return 计算调度器
     */
    @Override
    public Scheduler getComputationScheduler() {
        return Schedulers.immediate();
    }

    /**
     * 获主线程调度器
     *
     * @return 主线程调度器
     */
    @Override
    public Scheduler getMainScheduler() {
        return Schedulers.immediate();
    }
}
