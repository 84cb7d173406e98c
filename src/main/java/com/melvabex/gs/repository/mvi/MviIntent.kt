/*
 * Marker type for the intents that a view model turns into actions.
 */
package com.melvabex.gs.repository.mvi

interface MviIntent
