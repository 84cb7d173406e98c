package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reports that the task tab failed to start.
 */
object ErrorAction : MviAction
