package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Reloads the task and application counts of the family home.
 */
object FamilyRefreshAction : MviAction
