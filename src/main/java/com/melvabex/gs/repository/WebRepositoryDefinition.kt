/*
 * Builds the routing web data source from the user manager and the local and remote web sources
 * Koin holds under the web_local and web_remote qualifiers.
 */
package com.melvabex.gs.repository

import repository.web.source.RoutingWebDataSource
import app.user.UserManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object WebRepositoryDefinition : Function2<Scope, DefinitionParameters, RoutingWebDataSource> {
    override fun invoke(scope: Scope, it: DefinitionParameters): RoutingWebDataSource {
        return RoutingWebDataSource(
            UserManager.getInstance(),
            scope.get(named("web_local")),
            scope.get(named("web_remote"))
        )
    }
}
