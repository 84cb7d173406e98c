/*
 * Turns a Boolean into a VoiceResults.CloseLive.Success that also carries the roomId of the
 * CloseLiveAction fixed at construction, so each instance serves one action.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.GSVoiceAction

import app.client.repository.core.middleware.result.VoiceResults

import io.reactivex.functions.Function

class GSVoiceProcessorCloseLiveMapper(private val action: GSVoiceAction.CloseLiveAction) :
    Function<Boolean, VoiceResults.CloseLive.Success> {
    override fun apply(it: Boolean) =
        VoiceResults.CloseLive.Success(
            it,
            action.roomId()
        )
}
