package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Saves name and notice of family [familyId].
 */
data class SaveFamilySettingAction(val familyId: Long, val name: String, val notice: String, val announceId: Int) : MviAction
