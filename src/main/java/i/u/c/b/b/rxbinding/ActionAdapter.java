/*
 * Wraps a Runnable in an RxJava Action0; each call() runs it synchronously on the caller's thread.
 */
package i.u.c.b.b.rxbinding;

import androidx.annotation.NonNull;

import rx.functions.Action0;

public class ActionAdapter {
    public static Action0 toAction(@NonNull final Runnable r) {
        return new Action0() {
            @Override
            public void call() {
                r.run();
            }
        };
    }
}
