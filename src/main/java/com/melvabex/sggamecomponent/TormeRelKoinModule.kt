/*
 * Builds a Koin module that registers six view models, each created with a no-argument
 * constructor, and exposes it to Java through a getter named tormeRelModule.
 */
package com.melvabex.sggamecomponent

import app.ui.preference.SGGamePreferenceViewModel
import com.melvabex.sggamecomponent.view.TormeRelViewModel
import com.melvabex.sggamecomponent.view.create.TormeRelCreateRoomViewModel
import gamehome.TormeRelHomePageBaseViewModel
import gamesearch.TormeRelSearchRoomViewModel
import gs.task.switchmap.TormeRelTaskViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin hands these out through the Android ViewModel store rather than as singletons, so each
 * owner keeps its own instance across configuration changes.
 */
val TormeRelModule = module {
    viewModel { TormeRelViewModel() }
    viewModel { TormeRelCreateRoomViewModel() }
    viewModel { TormeRelSearchRoomViewModel() }
    viewModel { SGGamePreferenceViewModel() }
    viewModel { TormeRelTaskViewModel() }
    viewModel { TormeRelHomePageBaseViewModel() }
}

/** The game part's module, as SGApplication loads it. */
@JvmName("tormeRelModule")
fun getTormeRelModule(): org.koin.core.module.Module = TormeRelModule
