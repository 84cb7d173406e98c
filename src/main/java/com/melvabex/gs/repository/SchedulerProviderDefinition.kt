package com.melvabex.gs.repository

import com.melvabex.gs.repository.mvi.GSSchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a fresh GSSchedulerProvider on every call and ignores the
 * parameters.
 */
internal object SchedulerProviderDefinition : Function2<Scope, DefinitionParameters, GSSchedulerProvider> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GSSchedulerProvider {
        return GSSchedulerProvider()
    }
}
