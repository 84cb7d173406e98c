package app.util.ext

/**
 * predictor 为 true 时返回自身，否则返回 whenFalse
 */
inline fun <T> T.choose(whenFalse: T, predictor: () -> Boolean): T {
    // The predicate runs once; both values are evaluated before the call.
    return if(predictor()) this else whenFalse
}
