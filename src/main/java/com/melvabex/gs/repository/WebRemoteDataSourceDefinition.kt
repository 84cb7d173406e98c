/*
 * Builds the remote web data source from a customised Gson, the user manager and one Koin
 * dependency resolved by type; the object is internal to its module.
 */
package com.melvabex.gs.repository

import com.google.gson.GsonBuilder
import java.text.DateFormat
import repository.web.source.remote.RemoteWebDataSource
import app.user.UserManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WebRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, RemoteWebDataSource> {
    /**
     * A new Gson is built on each call, and it writes Date fields in the default date style of the
     * device locale.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): RemoteWebDataSource {
        // Pretty-printed Gson that also writes null fields
        val gson = GsonBuilder()
            .setPrettyPrinting()
            .setDateFormat(DateFormat.DEFAULT)
            .serializeNulls()
            .create()
        return RemoteWebDataSource(
            UserManager.getInstance(),
            gson,
            scope.get()
        )
    }
}
