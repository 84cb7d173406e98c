package com.melvabex.gs.repository.source.action.family

import i.d0.b.c.rx.MviAction

/**
 * Does nothing; the info tab sends it while it waits.
 */
object EmptyAction : MviAction
