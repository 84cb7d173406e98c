/*
 * Reports a chat-come update as a type string with optional params.
 */
package app.ui.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

interface ChatComeCallback {
    /**
     * 消息来递更新
     */
    fun onChatCome(type : String,params : ChatComeParams?)

}
