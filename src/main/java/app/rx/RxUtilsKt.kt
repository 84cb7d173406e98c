/*
 * chooseIf keeps the receiver when predictor returns true and otherwise returns the fallback;
 * addTo registers a Disposable with a CompositeDisposable.
 */
package app.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun <T> T.chooseIf(otherwise: T, predictor: () -> Boolean): T =
        if (predictor()) this else otherwise

fun Disposable.addTo(c: CompositeDisposable) {
    c.add(this)
}
