package i.u.c.b.b.rxbinding;

import s.h_2;
import s.p.p_2;
import s.t.c_2;

public class IdentityHooks {
    /** 安装三个恒等变换的钩子 */
    public static void install() {
        // Each of the three functions returns its argument unchanged, so every h_2 passed through
        // comes back as the same instance.
        c_2.f(new p_2<h_2, h_2>() {
            @Override
            public h_2 call(h_2 scheduler) {
                return scheduler;
            }
        });
        c_2.e(new p_2<h_2, h_2>() {
            @Override
            public h_2 call(h_2 scheduler) {
                return scheduler;
            }
        });
        c_2.d(new p_2<h_2, h_2>() {
            @Override
            public h_2 call(h_2 scheduler) {
                return scheduler;
            }
        });
    }
}
