package com.melvabex.gscommoncomponent.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

/**
 * Host of a GSHomeIMAddBuddyDialog: gets the message to send with the buddy request.
 */
interface IGSHomeIMAddBuddyDialog {
    fun addBuddy(content: String, params: ChatComeParams?)

    fun cancel()
}
