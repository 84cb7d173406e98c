package com.melvabex.gsgiftcomponent.view

import com.melvabex.gs.repository.data.user.PelneFen

/**
 * The coins of a user's info as the gift panel shows them: the user's balance (amount).
 */
internal val PelneFen.Info.gold: Float
    get() = (this as? PelneFen.User)?.amount ?: 0F
