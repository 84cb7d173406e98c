package com.melvabex.base.utils.ext

/** [whenTrue] when [condition] holds, else [whenFalse]. */
fun <T> choose(whenTrue: T, whenFalse: T, condition: () -> Boolean): T =
    if (condition()) whenTrue else whenFalse
