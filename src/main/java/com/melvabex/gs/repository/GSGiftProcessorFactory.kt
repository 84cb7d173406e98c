/*
 * Koin definition that builds a GSGiftProcessor from the GiftRepository2 and SchedulerProvider
 * found in the requesting scope.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSGiftProcessor
import app.gift.repository.GiftRepository2
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GSGiftProcessorFactory : Function2<Scope, DefinitionParameters, GSGiftProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GSGiftProcessor {
        // The passed DefinitionParameters are ignored; resolution fails if either type lacks a
        // definition.
        return GSGiftProcessor(scope.get<GiftRepository2>(), scope.get<SchedulerProvider>())
    }
}
