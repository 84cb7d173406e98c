package com.melvabex.gs.repository.source.socket

/**
 * The long link's family-application message: the number of applications waiting.
 */
data class FamilyApplyCountSocketModel(val apply_cnt: Int)
