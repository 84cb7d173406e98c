/*
 * Turns TextView edits and View clicks into RxJava 1 Observables. Each factory creates its
 * listener state once per returned Observable. It passes onSubscribe two actions: a hookup action,
 * run with each new subscriber, and a teardown action, run when that subscriber unsubscribes.
 * Teardown detaches the listener and sets a suppressed flag that the listener checks before
 * emitting.
 */
package i.u.c.b.b.rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;
import rx.subscriptions.Subscriptions;

import app.device.ValueHolder;
import rx.Observable;
import rx.Observer;

public class ViewObservables {
    /**
     * Hooks the view up once per subscriber (next) and undoes it when that subscriber unsubscribes.
     */
    private static <T> Observable.OnSubscribe<T> onSubscribe(final rx.functions.Action1<Observer<? super T>> next,
                                                             final rx.functions.Action0 onUnsubscribe) {
        return new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                next.call(subscriber);
                // Subscriptions.create wraps the teardown so it runs at most once, when this
                // subscriber unsubscribes.
                subscriber.add(Subscriptions.create(onUnsubscribe));
            }
        };
    }

    public static <V extends TextView> Observable<Editable> textChanges(@NonNull final V view) {
        // All subscribers of the returned Observable share these three: one watcher, one
        // suppressed flag and one list of observers that the watcher fans out to.
        final ValueHolder watcherHolder = ValueHolder.of(null);
        final ValueHolder suppressed = ValueHolder.of(false);
        // Copy-on-write, so afterTextChanged iterates a snapshot. A subscriber added during
        // delivery causes no ConcurrentModificationException and is first reached on the next
        // edit.
        final List<Observer<? super Editable>> subscribers = new CopyOnWriteArrayList<Observer<? super Editable>>();
        return Observable.create(onSubscribe(new rx.functions.Action1<Observer<? super Editable>>() {
            @Override
            public void call(final Observer<? super Editable> subscriber) {
                subscribers.add(subscriber);
                TextWatcher watcher = (TextWatcher) watcherHolder.get();
                // Only the first subscription creates and attaches the watcher. Later ones just
                // join the list, so the view holds one watcher however many subscribers there are.
                if (watcher == null) {
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit hands the Editable passed by the view to every listed
                            // observer, in subscription order.
                            if (!(Boolean) suppressed.get()) {
                                for (Observer<? super Editable> o : subscribers) {
                                    o.onNext(s);
                                }
                            }
                        }
                    };
                    watcherHolder.set(watcher);
                    view.addTextChangedListener(watcher);
                }
            }
        }, new rx.functions.Action0() {
            @Override
            public void call() {
                TextWatcher watcher = (TextWatcher) watcherHolder.get();
                if (watcher != null) {
                    view.removeTextChangedListener(watcher);
                }
                // When any one subscriber unsubscribes, the shared watcher is removed and the
                // shared flag is set, which stops delivery to all listed observers.
                suppressed.set(true);
            }
        }));
    }

    /**
     * 注意: 会替换View原有的OnClickListener
     * @param view The {@link View} whose clicks you want to observe.
     */
    public static <T extends View> Observable<T> clicks(@NonNull final T view) {
        // Shared by all subscriptions to this Observable; nothing sets it back to false.
        final ValueHolder suppressed = ValueHolder.of(false);
        return Observable.create(onSubscribe(new rx.functions.Action1<Observer<? super T>>() {
            @Override
            public void call(final Observer<? super T> subscriber) {
                // Each subscription installs its own listener over the previous one, so only the
                // most recent subscriber receives clicks; onNext emits the view itself.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(Boolean) suppressed.get()) {
                            subscriber.onNext(view);
                        }
                    }
                });
            }
        }, new rx.functions.Action0() {
            @Override
            public void call() {
                suppressed.set(true);
                // Clears whatever listener the view has at this moment.
                view.setOnClickListener(null);
            }
        }));
    }
}
