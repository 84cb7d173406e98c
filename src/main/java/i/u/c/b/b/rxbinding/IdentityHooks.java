package i.u.c.b.b.rxbinding;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

public class IdentityHooks {
    /** 安装三个恒等变换的钩子 */
    public static void install() {
        // Each of the three functions returns its argument unchanged, so every Scheduler passed through
        // comes back as the same instance.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return scheduler;
            }
        });
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return scheduler;
            }
        });
        RxJavaHooks.setOnNewThreadScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return scheduler;
            }
        });
    }
}
