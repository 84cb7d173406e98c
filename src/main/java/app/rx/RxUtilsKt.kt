package app.rx

import l.b.s0.a_2
import l.b.s0.b

/**
 * Returns the receiver when predictor yields true, otherwise the fallback; predictor runs exactly
 * once.
 */
fun <T> T.chooseIf(otherwise: T, predictor: () -> Boolean): T =
        if (predictor()) this else otherwise

fun b.addTo(c: a_2) {
    c.b(this)
}
