/*
 * Produces the mall remote data source from a private preferences file, a dependency resolved from
 * the scope and the user singleton.
 */
package com.melvabex.gs.repository

import android.content.Context
import app.user.UserManager
import com.melvabex.gs.repository.data.mall.source.remote.GSMallRemoteDataSource as MallRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MallRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, MallRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MallRemoteDataSource {
        // androidContext() works only if Koin was started with an Android context; the arguments
        // follow the constructor order, with preferences first and the user manager last.
        return MallRemoteDataSource(scope.androidContext().getSharedPreferences("shared_shopping_mall", Context.MODE_PRIVATE), scope.get(), UserManager.getInstance())
    }
}
