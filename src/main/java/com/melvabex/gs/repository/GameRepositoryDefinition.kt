/*
 * Builds the GameRepository from the local and remote sources Koin holds under the game_local and
 * game_remote qualifiers; the definition parameters are not read.
 */
package com.melvabex.gs.repository

import app.game.api.GameRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object GameRepositoryDefinition : Function2<Scope, DefinitionParameters, GameRepository> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): GameRepository = GameRepository(
        localSource = scope.get(named("game_local")),
        remoteSource = scope.get(named("game_remote"))
    )
}
