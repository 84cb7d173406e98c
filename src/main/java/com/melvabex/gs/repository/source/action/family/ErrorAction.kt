package com.melvabex.gs.repository.source.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reports that the info tab failed to start.
 */
object ErrorAction : MviAction
