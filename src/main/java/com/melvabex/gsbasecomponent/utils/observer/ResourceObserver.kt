package com.melvabex.gsbasecomponent.utils.observer

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import app.request.ApiResult
import rx.Observer

/**
 * Watches one request for a view model: a failed request puts an error result ([ApiResult.error]
 * with the failure's message) into [liveData]; a subclass puts the answer there in onNext.
 */
open class ResourceObserver<T>(private val tag: String, private val liveData: MutableLiveData<*>) : Observer<T> {

    override fun onNext(t: T?) {
    }

    override fun onCompleted() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(e: Throwable) {
        Logger.error(tag, e.message)
        (liveData as MutableLiveData<ApiResult<Any>>).postValue(ApiResult.error(e.message, null))
    }
}
