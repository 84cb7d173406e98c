package com.melvabex.gs.repository

import game.social.api.MallApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The API single of GSApiModuleDefinition that has no definition file of its own: the Retrofit
 * proxy of MallApi, built from the Retrofit instance resolved in this scope.
 */
internal object MallApiFactory : Function2<Scope, DefinitionParameters, MallApi> {
    override fun invoke(scope: Scope, p: DefinitionParameters): MallApi = scope.get<Retrofit>().create(MallApi::class.java)
}
