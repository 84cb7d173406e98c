package com.melvabex.gscommoncomponent.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

/**
 * Host of a GSTipDialog opened with openClick(): told which button was tapped. The host screens
 * name the confirm button's calls confirm() and confirm(params).
 */
interface IGSTipDialog {
    /** The cancel button. */
    fun cancel()

    fun confirm() {}

    fun confirm(chatComeParams: ChatComeParams) {}

    /** The confirm button, before onChatCome. */
    fun reset() = confirm()

    /** The confirm button, when the dialog was opened for a chat. */
    fun onChatCome(params: ChatComeParams) = confirm(params)
}
