package com.melvabex.gs.repository.middleware.action

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import i.d0.b.c.rx.MviAction

/**
 * Actions on users: chat, buddies, user info.
 */
sealed class PelneFenAction : MviAction {

    /** Opens the chat with [userId]; [type] 1 comes from a voice room. */
    data class GoImAction(
        val userId: Long,
        val name: String,
        val type: Int,
        val params: ChatComeParams? = null,
        val imType: Int = 0,
        val pageType: String = "",
        val locateType: Int = 0
    ) : PelneFenAction()

    /** Sends a buddy request named [name] to the users in [list] with [remark]. */
    data class BuddyAction(val name: String, val list: List<Long>, val remark: String) : PelneFenAction()

    /** Loads the current user's info. */
    object GetUserInfo : PelneFenAction()
}
