package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reads what upgrading the family [id] costs and gives.
 */
data class FamilySettingSaveAction(val id: Long) : MviAction
