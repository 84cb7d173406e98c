package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Loads the family home of the current user.
 */
object LoadFamilyAction : MviAction
