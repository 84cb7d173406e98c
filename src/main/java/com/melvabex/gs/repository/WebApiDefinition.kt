package com.melvabex.gs.repository

import game.social.api.GenericApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates a GenericApi proxy from the Retrofit instance resolved in this scope.
 */
internal object WebApiDefinition : Function2<Scope, DefinitionParameters, GenericApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GenericApi {
        return scope.get<Retrofit>().create(GenericApi::class.java)
    }
}
