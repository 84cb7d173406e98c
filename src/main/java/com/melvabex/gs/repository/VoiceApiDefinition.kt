/*
 * Koin definition that ignores its parameters and creates the GSVoiceApi service. It asks the
 * scope for the Retrofit that RetrofitDefinition builds.
 */
package com.melvabex.gs.repository

import game.social.api.GameFleetApi as GSVoiceApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object VoiceApiDefinition : Function2<Scope, DefinitionParameters, GSVoiceApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSVoiceApi {
        // The proxy is created on each call to this definition. Whether it is reused depends on
        // how the module registers it.
        return scope.get<Retrofit>().create(GSVoiceApi::class.java)
    }
}
