package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Loads the settings of family [userId].
 */
data class FamilyCheckUserAction(val userId: Long) : MviAction
