package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Takes the reward [name] of task member [userId].
 */
data class FamilyUpgradeInfoAction(val userId: Long, val name: Int) : MviAction
