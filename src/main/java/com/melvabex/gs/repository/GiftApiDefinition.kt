package com.melvabex.gs.repository

import game.social.api.GiftApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates a GiftApi proxy from the Retrofit instance resolved in this scope.
 */
internal object GiftApiDefinition : Function2<Scope, DefinitionParameters, GiftApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GiftApi {
        return scope.get<Retrofit>().create(GiftApi::class.java)
    }
}
