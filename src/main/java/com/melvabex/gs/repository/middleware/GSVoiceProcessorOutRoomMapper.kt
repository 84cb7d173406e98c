/*
 * Turns a Boolean into a VoiceResults.OutRoom.Success paired with the roomId of the OutRoomAction
 * fixed at construction, so each instance serves one action.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.GSVoiceAction

import app.client.repository.core.middleware.result.VoiceResults

import io.reactivex.functions.Function

class GSVoiceProcessorOutRoomMapper(private val action: GSVoiceAction.OutRoomAction) :
    Function<Boolean, VoiceResults.OutRoom.Success> {
    override fun apply(it: Boolean) =
        VoiceResults.OutRoom.Success(
            it,
            action.roomId()
        )
}
