package app.gift.action

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Reads the scheme that the task of family [familyId] opens.
 */
data class SchemeIntentAction(val familyId: String) : MviAction
