package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Upgrades the family [id].
 */
data class FamilySettingAction(val id: Long) : MviAction
