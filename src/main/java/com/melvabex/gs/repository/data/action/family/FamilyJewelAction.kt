package com.melvabex.gs.repository.data.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Opens the treasure box [userId] at slot [giftId].
 */
data class FamilyJewelAction(val userId: Long, val giftId: Int) : MviAction
