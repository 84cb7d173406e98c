/*
 * Wraps a Kotlin lambda as an RxJava Function whose apply simply invokes that lambda.
 */
package app.rx.mapper

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

class LambdaFunctionC<T, R>(@JvmField val function: Function1<T?, R>) : Function<T?, R> {
    override fun apply(@NonNull t: T?): R {
        return function.invoke(t)
    }
}
