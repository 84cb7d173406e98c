package com.melvabex.gs.repository.public_anddata_dialog

// The choose-game dialog and GSRetoryModule name the dialog's view model so.
typealias VoiceChooseGameViewModel = app.voice.choose.VoiceChooseGameViewModel
typealias SGVoiceChooseGameViewModel = app.voice.choose.VoiceChooseGameViewModel
