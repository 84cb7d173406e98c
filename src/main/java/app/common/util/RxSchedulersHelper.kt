/*
 * Supplies the io and main-thread schedulers, along with reusable transformers that subscribe
 * upstream on the io pool and deliver results on the Android main thread when applied with
 * compose.
 */
package app.common.util

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RxSchedulersHelper {
    companion object {
        fun io(): io.reactivex.Scheduler = Schedulers.io()

        fun mainThread(): io.reactivex.Scheduler = AndroidSchedulers.mainThread()

        /** Subscribes on the io pool, delivers on the main thread. */
        fun <T> ioToMain(): ObservableTransformer<T, T> = observableSchedulers()

        /**
         * One shared transformer object is cast to any T; the cast holds at runtime because apply
         * only changes schedulers, never reads or builds items, and generic types are erased.
         */
        fun <T>  observableSchedulers(): ObservableTransformer<T, T> =
            ObservableIoMainTransformer as ObservableTransformer<T, T>

        fun <T> singleSchedulers(): SingleTransformer<T, T> =
            SingleIoMainTransformer as SingleTransformer<T, T>

        private object ObservableIoMainTransformer: ObservableTransformer<Any, Any> {
            override fun apply(observable: Observable<Any>): Observable<Any> =
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        private object SingleIoMainTransformer: SingleTransformer<Any, Any> {
            override fun apply(observable: Single<Any>): Single<Any> =
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

    }
}
