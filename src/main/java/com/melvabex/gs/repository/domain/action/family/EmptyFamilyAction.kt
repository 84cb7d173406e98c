package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Clears the unread application count.
 */
object EmptyFamilyAction : MviAction
