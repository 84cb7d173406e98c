package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * One page ([pageNum] from 1) of the tasks ([type] 4) of family [familyId].
 */
data class FamilyListAction(val pageNum: Int, val familyId: Long, val type: Int, val offset: Int, val pageSize: Int) : MviAction
