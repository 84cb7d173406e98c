package com.melvabex.gscommoncomponent.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

/**
 * Host of a GSHomeIMAddBuddyDialog: gets the message to send with the buddy request.
 */
interface IGSHomeIMAddBuddyDialog {
    fun addBuddy(content: String, params: ChatComeParams?)

    /** The dialog closed without a request; a host that has nothing to undo leaves this. */
    fun cancel() {}
}
