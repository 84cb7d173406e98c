package com.melvabex.gs.repository

import app.user.UserManager
import app.voice.action.VoiceActionRepository
import app.voice.api.VoiceApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** The local voice source ("voice_local"): VoiceActionRepository for the signed-in user. */
object VoiceApiLocalDefinition : Function2<Scope, DefinitionParameters, VoiceApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VoiceApi =
        VoiceActionRepository(UserManager.getInstance())
}
