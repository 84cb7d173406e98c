/*
 * Stand-in for the maker's HTTP client library (not served by any registry): an RxJava 1
 * subscriber whose callbacks do nothing unless overridden.
 */
package com.quavatro.ingkee.network.http;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {

    public final String name;

    public DefaultSubscriber() {
        this("");
    }

    /** The name says in the log which request failed. */
    public DefaultSubscriber(String name) {
        this.name = name;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        android.util.Log.w("DefaultSubscriber", name + ": " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
