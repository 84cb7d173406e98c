package com.melvabex.gscommoncomponent.ext.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** RxJava's subscribe under the short name some screens call it by (`clicks().i { }`). */
fun <T> Observable<T>.i(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

/** The same on RxJava 3's Observable (the click helpers that answer one). */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.i(onNext: (T) -> Unit): io.reactivex.rxjava3.disposables.Disposable =
    subscribe { onNext(it) }
