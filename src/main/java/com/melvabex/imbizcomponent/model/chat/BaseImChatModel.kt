/*
 * Holds one conversation row for a message list: avatar, name, last message with its type and send
 * time, unread count, conversation type and optional extra data, all mutable, plus a targetId set
 * after construction.
 */
package com.melvabex.imbizcomponent.model.chat

import androidx.annotation.Keep
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.imbizcomponent.entity.MsgExtra

/**
 * @Description:     消息列表Model - 信息项
 */
@Keep
open class BaseImChatModel(
    private val ids: String,
    var portrait: String = "",//头像
    var name: String = "",//群组名字或者 人名
    var lastMessage: String = "", //最后一条消息
    var lastMessageType: Int = 0, //最后一条消息类型
    var time: Long = 0L,//最后一条消息发送时间
    var unReadCount: Int = 0,// 未读消息
    var conversationType: Int = 0,
    /**
     * 额外的消息内容 {@link com.melvabex.imbizcomponent.entity.MsgExtra}
     */
    var msgExtra: MsgExtra? = null

) : BaseRecyclerModel {

    var targetId: Long = 0L

    /**
     * Exposes the constructor-only ids string read-only, so the row's identity cannot change after
     * it is built.
     */
    fun getId(): String {
        return ids
    }

}
