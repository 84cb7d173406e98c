package com.melvabex.gs.repository.source.action.family

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Listens for changes of the family info.
 */
object FamilyInfoAction : MviAction
