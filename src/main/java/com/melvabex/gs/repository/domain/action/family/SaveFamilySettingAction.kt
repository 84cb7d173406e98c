package com.melvabex.gs.repository.domain.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Saves the settings of family [fid]; empty texts stay as they are.
 */
data class SaveFamilySettingAction(val fid: Long, val name: String, val notice: String, val icon: String, val enabled: Boolean) : MviAction
