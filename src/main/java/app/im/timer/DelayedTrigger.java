/*
 * Merges bursts of poke calls into one callback that fires delayMillis after the first poke of a
 * burst. pendingCount and subscription are shared between callers and the timer thread and are
 * guarded by the object's lock; the listener runs outside that lock, off the caller's thread.
 */
package app.im.timer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DelayedTrigger {
    public long              delayMillis;
    public int               pendingCount;
    public Subscription             subscription;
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
    public synchronized void poke() {
        pendingCount++;
        // Only the first poke since the last fire starts a timer; later pokes just raise the
        // count. With 5000 ms, pokes at 0, 1 and 3 s give one callback near 5 s.
        if (subscription == null || subscription.isUnsubscribed()) {
            schedule();
        }
    }

    /**
     * 延迟 delayMillis 后，若有待处理的触发则清零计数并回调
     */
    public synchronized void schedule() {
        // Calling schedule directly cancels any pending timer and restarts the full delay.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                boolean fire;
                                synchronized (DelayedTrigger.this) {
                                    // Because the count and subscription are reset under the lock,
                                    // a poke just before this point is counted in the current
                                    // fire, and one just after it starts a new timer.
                                    fire = pendingCount > 0;
                                    pendingCount = 0;
                                    subscription = null;
                                }
                                if (fire && listener != null) {
                                    listener.action();
                                }
                            }
                        });
    }

    public void clearSubscription() {
        // Cancels the timer but keeps pendingCount, so the next poke's callback still fires.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
