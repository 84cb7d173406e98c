package com.melvabex.gs.repository

import app.voice.api.GSVoiceRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/** Koin definition that combines the local and remote voice data sources. */
object GSVoiceRepositoryDefinition : Function2<Scope, DefinitionParameters, GSVoiceRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GSVoiceRepository {
        // Local goes first and remote second. Each qualifier must match the name its source is
        // registered under.
        return GSVoiceRepository(scope.get(named("voice_local")), scope.get(named("voice_remote")))
    }
}
