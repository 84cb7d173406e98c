package com.melvabex.sggamecomponent.view.create

/** The create-room screens' view model: GameCreateRoomViewModel, under the name they use. */
typealias TormeRelCreateRoomViewModel = app.game.create.GameCreateRoomViewModel
