package i.u.c.b.b.rxbinding;

import d.b.h0;

import s.p.a_2;

public class ActionAdapter {
    /**
     * r is not checked here; it runs on every call of the result.
     */
    public static a_2 toAction(@h0 final Runnable r) {
        return new a_2() {
            @Override
            public void call() {
                r.run();
            }
        };
    }
}
