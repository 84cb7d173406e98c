package com.melvabex.gs.repository.source.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Does nothing; the info tab sends it while it waits.
 */
object EmptyAction : MviAction
