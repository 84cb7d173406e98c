package app.user

import android.view.View
import io.reactivex.rxjava3.core.Observable

/**
 * The view's clicks as a stream; the listener is removed when the subscription is disposed.
 */
fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { if (!emitter.isDisposed) emitter.onNext(Unit) }
    emitter.setCancellable { setOnClickListener(null) }
}
