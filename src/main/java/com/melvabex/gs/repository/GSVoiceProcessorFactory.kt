/*
 * Koin definition that builds a GSVoiceProcessor from the GSVoiceRepository and SchedulerProvider
 * found in the requesting scope.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSVoiceProcessor
import app.voice.api.GSVoiceRepository
import com.melvabex.gs.repository.mvi.SchedulerProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GSVoiceProcessorFactory : Function2<Scope, DefinitionParameters, GSVoiceProcessor> {
    override fun invoke(scope: Scope, it: DefinitionParameters): GSVoiceProcessor {
        // The passed DefinitionParameters are ignored; resolution fails if either type lacks a
        // definition.
        return GSVoiceProcessor(scope.get<GSVoiceRepository>(), scope.get<SchedulerProvider>())
    }
}
