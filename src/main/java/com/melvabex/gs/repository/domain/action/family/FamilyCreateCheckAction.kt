package com.melvabex.gs.repository.domain.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Checks whether a family named [name] can be created.
 */
data class FamilyCreateCheckAction(val name: String) : MviAction
