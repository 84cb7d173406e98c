package com.melvabex.sggamecomponent.view

/** The games tab's view model: GameViewModel, under the name the tab and its module use. */
typealias TormeRelViewModel = gs.game.viewmodel.GameViewModel
