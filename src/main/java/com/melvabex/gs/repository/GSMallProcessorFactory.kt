/*
 * Koin definition that builds a GSMallProcessor from the MallRepository and SchedulerProvider
 * found in the requesting scope.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSMallProcessor
import app.mall.repository.MallRepository
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GSMallProcessorFactory : Function2<Scope, DefinitionParameters, GSMallProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GSMallProcessor {
        // The passed DefinitionParameters are ignored; resolution fails if either type lacks a
        // definition.
        return GSMallProcessor(scope.get<MallRepository>(), scope.get<SchedulerProvider>())
    }
}
