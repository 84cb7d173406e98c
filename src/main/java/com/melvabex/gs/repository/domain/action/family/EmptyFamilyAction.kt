package com.melvabex.gs.repository.domain.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Clears the unread application count.
 */
object EmptyFamilyAction : MviAction
