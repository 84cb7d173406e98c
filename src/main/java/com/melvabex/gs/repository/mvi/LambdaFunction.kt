/*
 * Wraps a lambda as an RxJava Function, returning its result for each input.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.functions.Function

class LambdaFunction(val function: (Any) -> Any) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        return function(t)
    }
}
