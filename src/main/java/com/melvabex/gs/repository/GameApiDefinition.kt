package com.melvabex.gs.repository

import game.social.api.GameHallApi as TormeRelApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates a TormeRelApi proxy from the Retrofit instance resolved in this scope.
 */
internal object GameApiDefinition : Function2<Scope, DefinitionParameters, TormeRelApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): TormeRelApi {
        return scope.get<Retrofit>().create(TormeRelApi::class.java)
    }
}
