package com.melvabex.gsbasecomponent.util.ext

/** [first] when [condition] holds, else [second]. */
inline fun <T> either(first: T, second: T, condition: () -> Boolean): T = if (condition()) first else second
