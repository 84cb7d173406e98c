package com.melvabex.gs.repository.domain.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Leaves the family [fid].
 */
data class ApplyFamilyAction2(val fid: Long) : MviAction
