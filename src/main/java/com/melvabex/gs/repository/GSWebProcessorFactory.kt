/*
 * Koin definition that builds a GSWebProcessor from the RoutingWebDataSource and SchedulerProvider
 * found in the requesting scope.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSWebProcessor
import repository.web.source.RoutingWebDataSource
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GSWebProcessorFactory : Function2<Scope, DefinitionParameters, GSWebProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GSWebProcessor {
        // The passed DefinitionParameters are ignored; resolution fails if either type lacks a
        // definition.
        return GSWebProcessor(scope.get<RoutingWebDataSource>(), scope.get<SchedulerProvider>())
    }
}
