package com.melvabex.sggamecomponent.view.search

/** The room search's view model and state, under the names the search screen uses. */
typealias TormeRelSearchRoomViewModel = gamesearch.TormeRelSearchRoomViewModel
typealias TormeRelSearchViewState = gamesearch.TormeRelSearchViewState
