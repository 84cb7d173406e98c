package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Does nothing; the task tab sends it while it waits.
 */
object EmptyAction : MviAction
