package com.melvabex.gscommoncomponent.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

/**
 * Host of a GSTipDialog opened with openClick(): told which button was tapped. The dialog calls
 * reset and onChatCome; hosts answer them as confirm() and confirm(params).
 */
interface IGSTipDialog {
    /** The cancel button. */
    fun cancel()

    /** The confirm button. */
    fun confirm() {}

    /** The confirm button, when the dialog was opened for a chat. */
    fun confirm(chatComeParams: ChatComeParams) {}

    /** The confirm button, before onChatCome. */
    fun reset() = confirm()

    /** The confirm button, when the dialog was opened for a chat. */
    fun onChatCome(params: ChatComeParams) = confirm(params)
}
