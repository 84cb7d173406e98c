/*
 * Builds a CommonLocalDataSource for Koin from the user singleton, three private SharedPreferences
 * files opened through the Koin Android context, and a new Gson instance, ignoring the definition
 * parameters.
 */
package com.melvabex.gs.repository

import android.content.Context
import app.user.UserManager
import app.game.social.repository.data.common.source.local.CommonLocalDataSource
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CommonLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, CommonLocalDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CommonLocalDataSource {
        // Each name opens its own preferences file; Android returns the same instance for a name
        // within a process, so any other code opening these names shares this data.
        return CommonLocalDataSource(
            UserManager.getInstance(),
            scope.androidContext().getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE),
            scope.androidContext().getSharedPreferences("shared_common_pop_window", Context.MODE_PRIVATE),
            scope.androidContext().getSharedPreferences("sg_web_h5_storage", Context.MODE_PRIVATE),
            Gson()
        )
    }
}
