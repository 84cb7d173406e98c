package com.melvabex.gs.repository

import game.social.api.UserRelationApi as PelneFenApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates a PelneFenApi proxy from the Retrofit instance resolved in this scope.
 */
internal object UserApiDefinition : Function2<Scope, DefinitionParameters, PelneFenApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): PelneFenApi {
        return scope.get<Retrofit>().create(PelneFenApi::class.java)
    }
}
