package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.PelneFenProcessor
import app.user.source.PelneFenRepository
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the processor from PelneFenRepository and SchedulerProvider in the scope; a missing
 * definition makes get throw.
 */
object PelneFenProcessorFactory : Function2<Scope, DefinitionParameters, PelneFenProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): PelneFenProcessor {
        return PelneFenProcessor(scope.get<PelneFenRepository>(), scope.get<SchedulerProvider>())
    }
}
