package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSFamilyProcessor
import com.app.gs.repository.data.family.source.GSFamilyRepository
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the processor from GSFamilyRepository and SchedulerProvider in the scope; a missing
 * definition makes get throw.
 */
object GSFamilyProcessorFactory : Function2<Scope, DefinitionParameters, GSFamilyProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GSFamilyProcessor {
        return GSFamilyProcessor(scope.get<GSFamilyRepository>(), scope.get<SchedulerProvider>())
    }
}
