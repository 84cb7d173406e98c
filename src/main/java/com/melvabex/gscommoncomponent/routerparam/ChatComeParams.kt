package com.melvabex.gscommoncomponent.routerparam

import java.io.Serializable

/**
 * Who a chat (or a gift sent from chat) is addressed to. Travels as the "chat_params"
 * serializable extra of /im/chat. conversationType: 1 single chat, 2 group (family), 3 gift board.
 */
data class ChatComeParams(
    val targetId: Long,
    var conversationType: Int,
    val name: String,
    val portrait: String,
    val from: Int = 0,
    val fromPath: String = ""
) : Serializable
