package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Reads what upgrading the family [id] costs and gives.
 */
data class FamilySettingSaveAction(val id: Long) : MviAction
