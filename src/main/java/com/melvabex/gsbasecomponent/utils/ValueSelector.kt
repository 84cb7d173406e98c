package com.melvabex.gsbasecomponent.utils

/** Picks [whenTrue] or [whenFalse] by [condition]. */
object ValueSelector {
    fun <T> select(whenTrue: T, whenFalse: T, condition: () -> Boolean): T = if (condition()) whenTrue else whenFalse
}
