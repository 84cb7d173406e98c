package i.u.c.b.b.rxbinding;

import app.util.common.base.core.executor.ExecutorHolder;
import s.h_2;
import s.t.f_2;
import s.t.g_2;

/**
 * 注册一个钩子, 其调度器基于ExecutorHolder中的执行器
 */
public class SchedulerSetup {
    public static void setup() {
        f_2.g().a(new g_2() {
            @Override
            public h_2 a() {
                // The executor is read on every call, not at setup, so each call uses whatever the
                // holder holds then.
                return s.u.c_2.a(ExecutorHolder.backgroundExecutor.get());
            }

            @Override
            public h_2 b() {
                return s.u.c_2.a(ExecutorHolder.mainExecutor.get());
            }
        });
    }
}
