/*
 * Builds the local game data source from the user manager singleton, two private preference files
 * opened through the Koin-held Android context, and a new Gson.
 */
package com.melvabex.gs.repository

import android.content.Context
import com.google.gson.Gson
import gs.game.repository.local.GameLocalDataSource
import app.user.UserManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

object GameLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, GameLocalDataSource> {

    override fun invoke(scope: Scope, it: DefinitionParameters): GameLocalDataSource {
        // Both preference arguments are SharedPreferences passed by position, so swapping them
        // would still compile.
        return GameLocalDataSource(
            UserManager.getInstance(),
            scope.androidContext().getSharedPreferences("shared_game_enter", Context.MODE_PRIVATE),
            scope.androidContext().getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE),
            Gson()
        )
    }
}
