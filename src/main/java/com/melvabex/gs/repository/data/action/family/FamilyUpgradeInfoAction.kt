package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Takes the reward [name] of task member [userId].
 */
data class FamilyUpgradeInfoAction(val userId: Long, val name: Int) : MviAction
