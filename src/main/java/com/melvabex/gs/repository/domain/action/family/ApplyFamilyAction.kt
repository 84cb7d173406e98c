package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Asks to join the family [fid].
 */
data class ApplyFamilyAction(val fid: Long) : MviAction
