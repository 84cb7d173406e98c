package com.melvabex.gs.repository

import app.user.UserManager
import app.repository.recommend.mapping.FamilyRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FamilyRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, FamilyRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FamilyRemoteDataSource {
        // The two scope.get() calls resolve by constructor parameter type and need unqualified
        // definitions for those types.
        return FamilyRemoteDataSource(UserManager.getInstance(), scope.get(), scope.get())
    }
}
