package com.melvabex.gs.repository

import app.user.UserManager
import app.repository.recommend.mapping.FamilyRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FamilyRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, FamilyRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FamilyRemoteDataSource {
        // scope.get() resolves by constructor parameter type and needs an unqualified definition
        // of that type.
        return FamilyRemoteDataSource(UserManager.getInstance(), scope.get())
    }
}
