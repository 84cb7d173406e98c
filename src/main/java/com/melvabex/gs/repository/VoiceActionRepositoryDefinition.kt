/*
 * Builds a VoiceActionRepository for Koin from the process-wide UserManager, using neither the
 * scope nor the definition parameters.
 */
package com.melvabex.gs.repository

import app.voice.action.VoiceActionRepository
import app.user.UserManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition that builds the local voice data source. */
object VoiceActionRepositoryDefinition : Function2<Scope, DefinitionParameters, VoiceActionRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VoiceActionRepository {
        // Taken from the singleton accessor instead of being resolved through Koin.
        val userManager = UserManager.getInstance()
        return VoiceActionRepository(
            userManager
        )
    }
}
