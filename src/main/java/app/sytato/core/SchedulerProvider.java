package app.sytato.core;

import rx.Scheduler;

/**
 * 调度器 Provider 可单测
 */
public interface SchedulerProvider {
    /**
     * 获取 io 调度器
     *
     * @return io 调度器
     */
    Scheduler getIoScheduler();

    /**
     * 获取 计算调度器
     *
     * @return 计算调度器
     */
    Scheduler getComputationScheduler();

    /**
     * 获主线程调度器
     *
     * @return 主线程调度器
     */
    Scheduler getMainScheduler();
}
