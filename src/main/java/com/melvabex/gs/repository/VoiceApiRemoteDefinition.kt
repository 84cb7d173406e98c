package com.melvabex.gs.repository

import app.voice.api.VoiceApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** The remote voice source ("voice_remote"): the voice message repository on the server's voice API. */
object VoiceApiRemoteDefinition : Function2<Scope, DefinitionParameters, VoiceApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VoiceApi =
        VoiceMessageRepositoryDefinition(scope, parameters)
}
