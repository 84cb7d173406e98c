package com.melvabex.gs.repository

import com.melvabex.gs.repository.mvi.AppSchedulers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a fresh AppSchedulers on every call and ignores the
 * parameters.
 */
internal object SchedulerProviderDefinition : Function2<Scope, DefinitionParameters, AppSchedulers> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AppSchedulers {
        return AppSchedulers()
    }
}
