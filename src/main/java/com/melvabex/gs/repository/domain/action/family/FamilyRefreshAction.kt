package com.melvabex.gs.repository.domain.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reloads the task and application counts of the family home.
 */
object FamilyRefreshAction : MviAction
