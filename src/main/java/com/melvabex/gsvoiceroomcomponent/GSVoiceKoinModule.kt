/*
 * Declares a Koin module that registers four view models with no constructor arguments, exposed to
 * Java callers through the accessor below.
 */
package com.melvabex.gsvoiceroomcomponent

import com.melvabex.gsvoiceroomcomponent.view.GSVoiceViewModel
import app.ui.dialog2.PelneFenHalfScreenViewModel
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewModel
import com.melvabex.gsvoiceroomcomponent.view.search.GSVoiceSearchRoomViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val GSVoiceModule = module {
    // A factory rather than a single means every injection gets a fresh view model, so callers
    // share no state through it.
    factory {
        GSVoiceViewModel()

    }
    factory {
        GSLantaRenViewModel()
    }
    factory {
        GSVoiceSearchRoomViewModel()
    }
    factory { PelneFenHalfScreenViewModel() }
}

/**
 * The voice module as SGApplication's startKoin takes it.
 */
@JvmName("gsVoiceModule")
fun getGSVoiceModule(): Module = GSVoiceModule
