/*
 * Koin definition that ignores its parameters and creates the GSFamilyApi service. It asks the
 * scope for the Retrofit that RetrofitDefinition builds.
 */
package com.melvabex.gs.repository

import game.social.api.FamilyApi as GSFamilyApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object FamilyApiDefinition : Function2<Scope, DefinitionParameters, GSFamilyApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSFamilyApi {
        // Resolution fails if the scope has no Retrofit definition, because the proxy needs that
        // instance's client, converters and call adapters.
        return scope.get<Retrofit>().create(GSFamilyApi::class.java)
    }
}
