package com.melvabex.gs.repository.middleware

import com.melvabex.gscommoncomponent.api.GSRuntimeException

import app.client.repository.core.middleware.result.VoiceResults

import io.reactivex.functions.Function

/**
 * Unlike the user error mappers, this takes no action, so the failure carries only the error and
 * its code.
 */
object GSVoiceProcessorSaveErrorMapper : Function<Throwable, VoiceResults.SaveVoice> {
    // The error is expected to be a GSRuntimeException carrying an error code.
    override fun apply(it: Throwable) =
        VoiceResults.SaveVoice.Failed(
            it,
            (it as GSRuntimeException).error.errorCode
        )
}
