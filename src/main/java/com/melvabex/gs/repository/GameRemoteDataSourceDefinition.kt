/*
 * Builds the remote game source from two unqualified Koin lookups, the user manager, a new Gson
 * and two preference files.
 */
package com.melvabex.gs.repository

import android.content.Context
import com.google.gson.Gson
import app.game.home.mapper.GameRemoteDataSource
import app.user.UserManager
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GameRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, GameRemoteDataSource> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GameRemoteDataSource {
        // These are the local game source's two preference files in other argument positions; one
        // name yields one store, so both sources share that data.
        return GameRemoteDataSource(
            scope.get(),
            scope.get(),
            UserManager.getInstance(),
            scope.androidContext().getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE),
            Gson(),
            scope.androidContext().getSharedPreferences("shared_game_enter", Context.MODE_PRIVATE)
        )
    }
}
