package com.melvabex.gs.repository.domain.action.family

import i.d0.b.c.rx.MviAction

/**
 * Checks whether a family named [name] can be created.
 */
data class FamilyCreateCheckAction(val name: String) : MviAction
