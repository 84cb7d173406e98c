/*
 * Maps a GSVoice to a VoiceHome success result holding the home data, its title and the page taken
 * from the GetVoiceHomeDataAction given at construction.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction

import app.client.repository.core.middleware.result.VoiceResults

import io.reactivex.functions.Function

class GSVoiceProcessorGetVoiceHomeDataMapper(private val action: GSVoiceAction.GetVoiceHomeDataAction) :
    Function<GSVoice, VoiceResults.VoiceHome.Success> {
    override fun apply(it: GSVoice): VoiceResults.VoiceHome.Success {
        // The cast accepts only GSVoice.HomeData; any other GSVoice throws ClassCastException,
        // which errors the stream instead of producing a result.
        val data = it as GSVoice.HomeData
        // A null title becomes an empty string, so the result never carries null.
        val title = data.title() ?: ""
        return VoiceResults.VoiceHome.Success(
            data, title, action.page()
        )
    }
}
