package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * One page ([page] from 1) of the applications ([type] 2) of family [fid].
 */
data class FamilyListAction(val page: Int, val fid: Long, val type: Int, val offset: Int, val limit: Int) : MviAction
