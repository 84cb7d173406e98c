/*
 * Wraps a lambda as an RxJava Consumer, passing every accepted item to it.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.functions.Consumer

class LambdaConsumer2(val function: (Any) -> Unit) : Consumer<Any> {

    override fun accept(t: Any) {
        function(t)
    }
}
