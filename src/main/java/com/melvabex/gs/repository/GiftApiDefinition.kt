package com.melvabex.gs.repository

import com.melvabex.gs.repository.source.api.GSGiftApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates a GSGiftApi proxy from the Retrofit instance resolved in this scope.
 */
internal object GiftApiDefinition : Function2<Scope, DefinitionParameters, GSGiftApi> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSGiftApi {
        return scope.get<Retrofit>().create(GSGiftApi::class.java)
    }
}
