package com.melvabex.gsvoiceroomcomponent.view.search

import app.voice.search.VoiceSearchRoomViewModel
import app.voice.search.VoiceSearchViewState

// The search screen and the voice module name the room search view model and its state so.
typealias GSVoiceSearchRoomViewModel = VoiceSearchRoomViewModel
typealias GSVoiceSearchViewState = VoiceSearchViewState
