package com.melvabex.gs.repository.source.api.rx.transformer

import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.SingleTransformer

/**
 * Unwraps the server's reply: its data when dm_error is 0, else an error with the server's message.
 */
object ResponseTransformers {

    class ServerException(val code: Int, message: String?) : RuntimeException(message)

    fun <T> transformer(): SingleTransformer<GSBaseResponse<T>, T> = SingleTransformer { upstream ->
        upstream.map { response ->
            if (response.dm_error != 0) throw ServerException(response.dm_error, response.error_msg)
            response.data ?: throw ServerException(response.dm_error, "empty data")
        }
    }
}
