package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Approves (2) or refuses (3) the application of [uid] to family [fid]; [type] is the row.
 */
data class FamilyBlindBoxAction(val fid: Long, val uid: Long, val type: Int, val status: Int) : MviAction
