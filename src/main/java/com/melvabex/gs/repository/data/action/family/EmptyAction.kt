package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Does nothing; the task tab sends it while it waits.
 */
object EmptyAction : MviAction
