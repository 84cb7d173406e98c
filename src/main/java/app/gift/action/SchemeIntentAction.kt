package app.gift.action

import i.d0.b.c.rx.MviAction

/**
 * Reads the scheme that the task of family [familyId] opens.
 */
data class SchemeIntentAction(val familyId: String) : MviAction
