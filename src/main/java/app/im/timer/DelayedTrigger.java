package app.im.timer;

import java.util.concurrent.TimeUnit;

import s.e_2;
import s.l_2;
import s.p.b;
import s.u.c_2;

/**
 * Coalesces pokes: each poke bumps a counter, and a timer delayMillis later calls back once if the
 * counter is above zero. The default delay is 5000 ms.
 */
public class DelayedTrigger {
    public long              delayMillis;
    public int               pendingCount;
    public l_2               subscription;
    public Callback          listener;

    public interface Callback {
        void action();
    }

    public DelayedTrigger() {
        delayMillis = 5000;
        subscription = null;
        pendingCount = 0;
    }

    public void setDelayMillis(long value) {
        delayMillis = value;
    }

    /**
     * 设置触发回调
     */
    public void setCallback(Callback value) {
        listener = value;
    }

    /**
     * 执行触发器
     */
    public void poke() {
        pendingCount++;
        // Starts a timer only when none is active, so repeated pokes within the delay do not push
        // the callback later.
        if (subscription == null || subscription.isUnsubscribed()) {
            schedule();
        }
    }

    /**
     * 延迟 delayMillis 后，若有待处理的触发则清零计数并回调
     */
    public void schedule() {
        // Cancels any running timer first, so calling schedule directly restarts the full delay.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = e_2.q(delayMillis, TimeUnit.MILLISECONDS)
                        .d(c_2.g())
                        .g(new b<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (pendingCount > 0) {
                                    // The counter is reset before the callback, so pokes made
                                    // during the callback count toward the next run.
                                    pendingCount = 0;
                                    if (listener != null) {
                                        listener.action();
                                    }
                                }
                            }
                        });
    }

    public void clearSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
