package com.melvabex.gscommoncomponent.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

/**
 * Host of a GSTipDialog opened with openClick(): told which button was tapped.
 */
interface IGSTipDialog {
    /** The cancel button. */
    fun cancel()

    /** The confirm button, before onChatCome. */
    fun reset() {}

    /** The confirm button, when the dialog was opened for a chat. */
    fun onChatCome(params: ChatComeParams) {}
}
