package com.melvabex.gs.repository.source.action.family

import i.d0.b.c.rx.MviAction

/**
 * Reports that the info tab failed to start.
 */
object ErrorAction : MviAction
