package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Reads the reminder of family [familyId].
 */
data class FamilyRemindAction(val familyId: Long) : MviAction
