package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Leaves the family [fid].
 */
data class ApplyFamilyAction2(val fid: Long) : MviAction
