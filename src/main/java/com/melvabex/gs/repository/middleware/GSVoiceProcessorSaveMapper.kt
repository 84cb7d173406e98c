/*
 * Wraps a GSVoice.SaveInfo in a VoiceResults.SaveVoice.Success, adding the roomId and voiceType of
 * the SaveVoiceAction held by this mapper; both values are read from the action on every apply
 * call.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction

import app.client.repository.core.middleware.result.VoiceResults

import io.reactivex.functions.Function

class GSVoiceProcessorSaveMapper(private val action: GSVoiceAction.SaveVoiceAction) :
    Function<GSVoice.SaveInfo, VoiceResults.SaveVoice.Success> {
    override fun apply(it: GSVoice.SaveInfo) =
        VoiceResults.SaveVoice.Success(
            it,
            action.roomId(),
            action.voiceType()
        )
}
