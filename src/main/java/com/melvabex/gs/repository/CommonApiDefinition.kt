/*
 * Koin definition that ignores its parameters and creates the GSCommonApi service. It asks the
 * scope for the Retrofit that RetrofitDefinition builds.
 */
package com.melvabex.gs.repository

import game.social.api.GameMiscApi as GSCommonApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object CommonApiDefinition : Function2<Scope, DefinitionParameters, GSCommonApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSCommonApi {
        // Retrofit.create returns a dynamic proxy for the interface, so its methods share the
        // Retrofit's base URL and OkHttp client.
        return scope.get<Retrofit>().create(GSCommonApi::class.java)
    }
}
