package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Upgrades the family [id].
 */
data class FamilySettingAction(val id: Long) : MviAction
