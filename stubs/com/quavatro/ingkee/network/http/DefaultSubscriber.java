/*
 * Stand-in for the maker's HTTP client library (not served by any registry): an RxJava 1
 * subscriber whose callbacks do nothing unless overridden.
 */
package com.quavatro.ingkee.network.http;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {

    public String name;

    public DefaultSubscriber() {
    }

    /**
     * name says in logs what the subscription is for.
     */
    public DefaultSubscriber(String name) {
        this.name = name;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
