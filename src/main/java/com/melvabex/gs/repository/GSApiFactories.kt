package com.melvabex.gs.repository

import game.social.api.GameFleetApi
import game.social.api.GameHallApi
import game.social.api.GameMiscApi
import game.social.api.MallApi
import game.social.api.UserRelationApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The API singles of GSApiModuleDefinition that have no definition file of their own: each is the
 * Retrofit proxy of its interface, built from the Retrofit instance resolved in this scope.
 */
internal object GameHallApiFactory : Function2<Scope, DefinitionParameters, GameHallApi> {
    override fun invoke(scope: Scope, p: DefinitionParameters): GameHallApi = scope.get<Retrofit>().create(GameHallApi::class.java)
}

internal object GameMiscApiFactory : Function2<Scope, DefinitionParameters, GameMiscApi> {
    override fun invoke(scope: Scope, p: DefinitionParameters): GameMiscApi = scope.get<Retrofit>().create(GameMiscApi::class.java)
}

internal object GameFleetApiFactory : Function2<Scope, DefinitionParameters, GameFleetApi> {
    override fun invoke(scope: Scope, p: DefinitionParameters): GameFleetApi = scope.get<Retrofit>().create(GameFleetApi::class.java)
}

internal object MallApiFactory : Function2<Scope, DefinitionParameters, MallApi> {
    override fun invoke(scope: Scope, p: DefinitionParameters): MallApi = scope.get<Retrofit>().create(MallApi::class.java)
}

internal object UserRelationApiFactory : Function2<Scope, DefinitionParameters, UserRelationApi> {
    override fun invoke(scope: Scope, p: DefinitionParameters): UserRelationApi = scope.get<Retrofit>().create(UserRelationApi::class.java)
}
