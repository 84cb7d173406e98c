package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Loads the settings of family [userId].
 */
data class FamilyCheckUserAction(val userId: Long) : MviAction
