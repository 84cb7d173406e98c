/*
 * Supplies Koin with a GSFamilyLocalDataSource built only from what UserManager.getInstance()
 * returns; neither the scope nor the parameters are read, so it needs no other definitions
 * registered first.
 */
package com.melvabex.gs.repository

import app.user.UserManager
import com.melvabex.gs.repository.data.family.source.local.GSFamilyLocalDataSource as FamilyLocalDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FamilyLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, FamilyLocalDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FamilyLocalDataSource {
        return FamilyLocalDataSource(UserManager.getInstance())
    }
}
