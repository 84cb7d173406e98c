package com.melvabex.gs.repository.source.api.utils

import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.network.api.BaseModel
import io.reactivex.Single

/** A refused call becomes a GSRuntimeException with the server's code and message. */
fun <T : BaseModel> refusal(response: T): Single<T> {
    if (!response.isSuccess) {
        return Single.error(GSRuntimeException(response.error_msg, NvwaError(response.dm_error, response.error_msg)))
    }
    return Single.just(response)
}

/** The reply's data; a refused call or one without data is an error. */
fun <T> data(response: GSBaseResponse<T>): Single<T> {
    return refusal(response).flatMap { r ->
        r.data?.let { Single.just(it) } ?: Single.error(GSRuntimeException("no data", NvwaError(-1, "no data")))
    }
}
