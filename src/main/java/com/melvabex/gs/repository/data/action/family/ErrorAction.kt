package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Reports that the task tab failed to start.
 */
object ErrorAction : MviAction
