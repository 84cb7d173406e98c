package app.build.config

// The choose-game view model names the game list intent so.
typealias GameListIntent = GSRepositoryIntent.GameListIntent
