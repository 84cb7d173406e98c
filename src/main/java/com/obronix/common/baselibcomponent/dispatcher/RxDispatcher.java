/*
 * Wraps the data passed to dispatch(T) in an RxJava Observable that emits it to each subscriber.
 */
package com.obronix.common.baselibcomponent.dispatcher;

import com.obronix.common.baselibcomponent.http.NvwaError;

import rx.Observable;
import rx.Subscriber;

public class RxDispatcher<T> implements Dispatcher<T> {

  public Observable<T> observable;

  @Override
  public void dispatch() {

  }

  @Override
  public void dispatch(final NvwaError error) {

  }

  @Override
  public void dispatch(T data) {
    // Each call replaces the field, so subscribers must read observable after dispatch; an earlier
    // Observable keeps its own data.
    observable = Observable.create(new Observable.OnSubscribe<T>() {
      @Override
      public void call(Subscriber<? super T> subscriber) {
        subscriber.onNext(data);
      }
    });
  }
}
