package com.melvabex.gs.repository.data.action.family

import i.d0.b.c.rx.MviAction

/**
 * Listens for changes of the family info.
 */
object FamilyInfoAction : MviAction
