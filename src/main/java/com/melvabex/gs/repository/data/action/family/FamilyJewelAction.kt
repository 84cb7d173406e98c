package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Opens the treasure box [userId] at slot [giftId].
 */
data class FamilyJewelAction(val userId: Long, val giftId: Int) : MviAction
