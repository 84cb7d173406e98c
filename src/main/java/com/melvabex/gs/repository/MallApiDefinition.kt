/*
 * Koin definition that ignores its parameters and creates the GSMallApi service. It asks the scope
 * for the Retrofit that RetrofitDefinition builds.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.source.api.GSMallApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MallApiDefinition : Function2<Scope, DefinitionParameters, GSMallApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSMallApi {
        // The proxy takes its base URL, Gson converter and RxJava 2 call adapter from the resolved
        // Retrofit.
        return scope.get<Retrofit>().create(GSMallApi::class.java)
    }
}
