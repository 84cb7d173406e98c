package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction

import app.client.repository.core.middleware.result.VoiceResults

import l.b.v0.o_2

class GSVoiceProcessorSaveMapper(private val action: GSVoiceAction.SaveVoiceAction) :
    o_2<GSVoice.SaveInfo, VoiceResults.SaveVoice.Success> {
    /**
     * The saved info is paired with the action's roomId and voiceType, both read when apply runs.
     */
    override fun apply(it: GSVoice.SaveInfo) =
        VoiceResults.SaveVoice.Success(
            it,
            action.roomId(),
            action.voiceType()
        )
}
