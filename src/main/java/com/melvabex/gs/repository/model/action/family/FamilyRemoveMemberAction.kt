package com.melvabex.gs.repository.model.action.family

import i.d0.b.c.rx.MviAction

/**
 * One page ([page] from 1, [size] rows from [begin]) of the families found by [familyId] (name or id).
 */
data class FamilyRemoveMemberAction(val page: Int, val familyId: String, val begin: Int, val size: Int) : MviAction
