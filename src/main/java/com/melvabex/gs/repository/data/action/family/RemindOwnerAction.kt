package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Reminds the owner of family [familyId] of the task [remindType].
 */
data class RemindOwnerAction(val familyId: Long, val remindType: Int) : MviAction
