/*
 * Koin factory for GiftLocalDataSource that wraps the UserManager singleton; the scope and
 * parameters go unused, so nothing else must be registered for it.
 */
package com.melvabex.gs.repository

import app.user.UserManager
import app.gift.repository.local.GiftLocalDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GiftLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, GiftLocalDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GiftLocalDataSource {
        return GiftLocalDataSource(UserManager.getInstance())
    }
}
