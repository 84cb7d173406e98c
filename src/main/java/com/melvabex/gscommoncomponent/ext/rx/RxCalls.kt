package com.melvabex.gscommoncomponent.ext.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** RxJava's subscribe under the short name some screens call it by (`clicks().i { }`). */
fun <T> Observable<T>.i(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }
