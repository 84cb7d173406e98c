/*
 * Builds the local web data source on its own private preference file, sg_web_h5_storage, which no
 * other definition here opens, together with the user manager and a new Gson.
 */
package com.melvabex.gs.repository

import android.content.Context
import com.google.gson.Gson
import repository.web.source.local.LocalWebDataSource
import app.user.UserManager
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WebLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, LocalWebDataSource> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): LocalWebDataSource {
        return LocalWebDataSource(
            UserManager.getInstance(),
            scope.androidContext().getSharedPreferences("sg_web_h5_storage", Context.MODE_PRIVATE),
            Gson()
        )
    }
}
