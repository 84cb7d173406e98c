/*
 * Creates the mall repository by combining the user singleton with the local and remote mall
 * sources fetched from Koin by qualifier.
 */
package com.melvabex.gs.repository

import app.user.UserManager
import app.mall.repository.MallRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object MallRepositoryDefinition : Function2<Scope, DefinitionParameters, MallRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MallRepository {
        // Both qualified lookups need matching named definitions; this object never creates the
        // sources itself, so it depends on them being registered.
        return MallRepository(UserManager.getInstance(), scope.get(named("mall_local")), scope.get(named("mall_remote")))
    }
}
