package app.sytato.core;

import s.h_2;

/**
 * 调度器 Provider 可单测
 */
public interface SchedulerProvider {
    /**
     * 获取 io 调度器
     *
     * @return io 调度器
     */
    h_2 getIoScheduler();

    /**
     * 获取 计算调度器
     *
     * @return 计算调度器
     */
    h_2 getComputationScheduler();

    /**
     * 获主线程调度器
     *
     * @return 主线程调度器
     */
    h_2 getMainScheduler();
}
