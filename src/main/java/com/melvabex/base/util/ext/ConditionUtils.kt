package com.melvabex.base.util.ext

/** Picks one of two values by a condition. */
object ConditionUtils {

    /** [ifTrue] when [condition] holds, else [ifFalse]. */
    fun <T> select(ifTrue: T, ifFalse: T, condition: () -> Boolean): T = if (condition()) ifTrue else ifFalse
}
