/*
 * Builds the remote gift data source from the user manager singleton, one dependency that Koin
 * resolves by type alone, and a new Gson on every invocation.
 */
package com.melvabex.gs.repository

import com.google.gson.Gson
import app.gift.transform.GiftRemoteDataSource
import app.user.UserManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GiftRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, GiftRemoteDataSource> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): GiftRemoteDataSource {
        return GiftRemoteDataSource(
            UserManager.getInstance(),
            scope.get(),
            Gson()
        )
    }
}
