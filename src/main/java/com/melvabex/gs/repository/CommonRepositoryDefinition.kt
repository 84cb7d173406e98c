/*
 * Builds a CommonRepository for Koin by looking up the data sources registered under the
 * common_remote and common_local qualifiers; resolution fails if either qualifier has no
 * definition.
 */
package com.melvabex.gs.repository

import app.family.repository.CommonRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CommonRepositoryDefinition : Function2<Scope, DefinitionParameters, CommonRepository> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CommonRepository = CommonRepository(
        remoteSource = scope.get(named("common_remote")),
        localSource = scope.get(named("common_local"))
    )
}
