package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Saves name and notice of family [familyId].
 */
data class SaveFamilySettingAction(val familyId: Long, val name: String, val notice: String, val announceId: Int) : MviAction
