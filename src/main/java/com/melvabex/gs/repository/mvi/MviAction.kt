package com.melvabex.gs.repository.mvi

/**
 * Marker type for the actions that a view model derives from intents.
 */
interface MviAction
