package com.melvabex.gs.repository.source.action.family

import i.d0.b.c.rx.MviAction

/**
 * One page ([page] from 1) of the members ([role] 3) of family [id].
 */
data class FamilyListAction(val page: Int, val id: Long, val role: Int, val offset: Int, val size: Int) : MviAction
