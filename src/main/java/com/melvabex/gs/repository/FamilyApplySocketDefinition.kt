/*
 * Creates a FamilyApplySocket for Koin from the long-connection singleton, a private preferences
 * file, a new Gson and one dependency resolved from the scope.
 */
package com.melvabex.gs.repository

import android.content.Context
import app.msg.LongConnectManager
import i.d0.b.c.h.socket.FamilyApplySocket
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FamilyApplySocketDefinition : Function2<Scope, DefinitionParameters, FamilyApplySocket> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FamilyApplySocket {
        // The last argument is resolved from the scope on every invoke, so a missing definition of
        // that type shows up only when this socket is first requested.
        return FamilyApplySocket(LongConnectManager.getInstance(), scope.androidContext().getSharedPreferences("shared_family_red_count", Context.MODE_PRIVATE), Gson(), scope.get())
    }
}
