package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reads the reminder of family [familyId].
 */
data class FamilyRemindAction(val familyId: Long) : MviAction
