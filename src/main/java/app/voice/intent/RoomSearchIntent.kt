package app.voice.intent

import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent

/** The search screen's intent under the name its view model uses. */
typealias RoomSearchIntent = GSVoiceIntent.RoomSearchIntent
