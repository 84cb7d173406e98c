package com.melvabex.gs.repository

import com.melvabex.gs.repository.source.api.GSWebApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates a GSWebApi proxy from the Retrofit instance resolved in this scope.
 */
internal object WebApiDefinition : Function2<Scope, DefinitionParameters, GSWebApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSWebApi {
        return scope.get<Retrofit>().create(GSWebApi::class.java)
    }
}
