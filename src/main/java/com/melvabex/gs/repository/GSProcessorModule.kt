/*
 * Registers the processor graph. Seven processor types are factories, built by separately defined
 * lambdas, so each lookup yields a fresh object. GSProcessor is the one MviProcessor singleton,
 * and its repository, scheduler provider and processors are all resolved by type from the
 * container.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.middleware.GSFamilyProcessor
import com.melvabex.gs.repository.middleware.TormeRelProcessor
import com.melvabex.gs.repository.middleware.GSGiftProcessor
import com.melvabex.gs.repository.middleware.GSMallProcessor
import com.melvabex.gs.repository.middleware.GSProcessor
import com.melvabex.gs.repository.middleware.PelneFenProcessor
import com.melvabex.gs.repository.middleware.GSVoiceProcessor
import com.melvabex.gs.repository.middleware.GSWebProcessor
import com.melvabex.gs.repository.mvi.MviProcessor
import org.koin.dsl.module

/**
 *  客户端本地实现功能处理逻辑 GSProcessor
 */
val GSProcessorModule = module {

    // factory gives every get call its own instance instead of a shared one.
    factory<TormeRelProcessor>(definition = TormeRelProcessorFactory)

    factory<PelneFenProcessor>(definition = PelneFenProcessorFactory)

    factory<GSFamilyProcessor>(definition = GSFamilyProcessorFactory)

    factory<GSGiftProcessor>(definition = GSGiftProcessorFactory)

    factory<GSWebProcessor>(definition = GSWebProcessorFactory)

    factory<GSMallProcessor>(definition = GSMallProcessorFactory)

    factory<GSVoiceProcessor>(definition = GSVoiceProcessorFactory)

    // single builds GSProcessor once per container, so the factory processors it receives are
    // created once for it and then kept.
    single<MviProcessor> {
        // Each get() is resolved from the constructor parameter's type. A type with no
        // registration in a loaded module makes Koin throw on first lookup.
        GSProcessor(
                commonRepository = get(),
                schedulerProvider = get(),
                gameProcessor = get(),
                familyProcessor = get(),
                userProcessor = get(),
                webProcessor = get(),
                mallProcessor = get(),
                videoProcessor = get(),
                giftProcessor = get()
        )
    }
}
