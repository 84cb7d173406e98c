package com.melvabex.gsvoiceroomcomponent.intent

import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent

// Names the voice tab view model gives to the voice tab intents.

typealias RefreshIntent = GSVoiceIntent.Load
typealias LoadMoreIntent = GSVoiceIntent.LoadMore
typealias CheckGameFleetIntent = GSVoiceIntent.OpenCreate
typealias PrepareLiveIntent = GSVoiceIntent.CreateRoom
