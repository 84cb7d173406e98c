package app.im.chat.session

import com.melvabex.common.recycler.model.BaseRecyclerModel

/**
 * IM 会话信息
 */
class ChatSessionInfo(

    /**
     * message receiver user id: im 的会话id
     */
    targetId: Long? = 0L

) : BaseRecyclerModel {

    /**
     * 消息接收对象的id， 单聊代表对方用户id， 群聊则为imChatId
     */
    var targetId: Long? = targetId

    /**
     * Starts null and is independent of targetId, which defaults to 0.
     */
    var ownerId: Long? = null

    /**
     * 视为会话的昵称
     */
    var name: String? = null

}
