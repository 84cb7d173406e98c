package app.rx

import io.reactivex.disposables.CompositeDisposable as a_2
import io.reactivex.disposables.Disposable as b

/**
 * Returns the receiver when predictor yields true, otherwise the fallback; predictor runs exactly
 * once.
 */
fun <T> T.chooseIf(otherwise: T, predictor: () -> Boolean): T =
        if (predictor()) this else otherwise

fun b.addTo(c: a_2) {
    c.add(this)
}
