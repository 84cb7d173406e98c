/*
 * Assembles the family repository from a local and a remote source looked up by qualifier, plus
 * one unqualified dependency.
 */
package com.melvabex.gs.repository

import com.app.gs.repository.data.family.source.GSFamilyRepository as FamilyRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FamilyRepositoryDefinition : Function2<Scope, DefinitionParameters, FamilyRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FamilyRepository {
        // These qualifiers must match the names under which the local and remote sources are
        // registered, or Koin fails when the repository is resolved.
        return FamilyRepository(scope.get(named("family_local")), scope.get(named("family_remote")), scope.get())
    }
}
