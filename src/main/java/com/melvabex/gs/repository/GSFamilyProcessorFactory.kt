package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSFamilyProcessor
import game.rpc.api.FamilyRepository
import i.d0.b.c.rx.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the processor from FamilyRepository and SchedulerProvider in the scope; a missing
 * definition makes get throw.
 */
object GSFamilyProcessorFactory : Function2<Scope, DefinitionParameters, GSFamilyProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GSFamilyProcessor {
        return GSFamilyProcessor(scope.get<FamilyRepository>(), scope.get<SchedulerProvider>())
    }
}
