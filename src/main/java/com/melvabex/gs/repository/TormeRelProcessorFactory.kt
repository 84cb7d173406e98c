/*
 * Koin definition that builds a TormeRelProcessor from the GameRepository and SchedulerProvider
 * found in the requesting scope.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.TormeRelProcessor
import app.game.api.GameRepository
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TormeRelProcessorFactory : Function2<Scope, DefinitionParameters, TormeRelProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): TormeRelProcessor {
        // The passed DefinitionParameters are ignored; resolution fails if either type lacks a
        // definition.
        return TormeRelProcessor(scope.get<GameRepository>(), scope.get<SchedulerProvider>())
    }
}
