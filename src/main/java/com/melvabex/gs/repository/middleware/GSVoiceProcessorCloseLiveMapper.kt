package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.GSVoiceAction

import app.client.repository.core.middleware.result.VoiceResults

import l.b.v0.o_2

class GSVoiceProcessorCloseLiveMapper(private val action: GSVoiceAction.CloseLiveAction) :
    o_2<Boolean, VoiceResults.CloseLive.Success> {
    /**
     * The Boolean is forwarded as it is, with the action's roomId attached.
     */
    override fun apply(it: Boolean) =
        VoiceResults.CloseLive.Success(
            it,
            action.roomId()
        )
}
