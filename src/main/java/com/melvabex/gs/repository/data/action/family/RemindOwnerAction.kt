package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reminds the owner of family [familyId] of the task [remindType].
 */
data class RemindOwnerAction(val familyId: Long, val remindType: Int) : MviAction
