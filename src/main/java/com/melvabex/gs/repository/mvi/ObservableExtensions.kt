package com.melvabex.gs.repository.mvi

import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.annotations.SchedulerSupport

/**
 * Return [Observable] of elements which are not an instance of [U].
 */
@CheckReturnValue
@SchedulerSupport(SchedulerSupport.NONE)
fun <T, U> Observable<T>.notOfType(clazz: Class<U>): Observable<T> {
    // isInstance also matches subclasses and implementors of U, so those are dropped.
    return filter { !clazz.isInstance(it) }
}
