/*
 * Builds the MainSocket from the long-connection singleton, a new Gson and one dependency that
 * Koin resolves by the constructor's parameter type.
 */
package com.melvabex.gs.repository

import app.msg.LongConnectManager
import i.d0.b.c.h.socket.MainSocket
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainSocketDefinition : Function2<Scope, DefinitionParameters, MainSocket> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainSocket {
        return MainSocket(LongConnectManager.getInstance(), Gson(), scope.get())
    }
}
