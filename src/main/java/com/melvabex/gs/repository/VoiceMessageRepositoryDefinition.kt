/*
 * Builds a VoiceMessageRepository for Koin, resolving GameFleetApi from the scope, taking
 * UserManager and LongConnectManager from their singleton accessors and creating a fresh Gson.
 */
package com.melvabex.gs.repository

import com.google.gson.Gson
import app.core.social.repository.data.voice.source.remote.VoiceMessageRepository
import game.social.api.GameFleetApi
import app.user.UserManager
import app.msg.LongConnectManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition that builds the remote voice data source. */
object VoiceMessageRepositoryDefinition : Function2<Scope, DefinitionParameters, VoiceMessageRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VoiceMessageRepository {
        // Koin's get throws if no GameFleetApi definition is registered, so that binding must
        // exist before this runs.
        val voiceSocialApi: GameFleetApi = scope.get()
        val gson = Gson()
        val userManager = UserManager.getInstance()
        val longConnectManager = LongConnectManager.getInstance()
        return VoiceMessageRepository(
            voiceSocialApi, gson, userManager,
            longConnectManager
        )
    }
}
