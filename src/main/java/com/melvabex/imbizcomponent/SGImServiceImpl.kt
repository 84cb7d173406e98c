package com.melvabex.imbizcomponent

import android.app.Activity
import android.content.Context
import app.chat.helper.ConversationHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gscommoncomponent.service.SGImService
import com.melvabex.imbizcomponent.entity.GsDeleteConversationEntity
import com.obronix.common.newimcomponent.api.listener.CommonListener

/**
 * The IM component's service (ARouter provider, asked for by SGImService): the open chat screen,
 * and a conversation's removal (1 single, 2 group, as the message list deletes them).
 */
@Route(path = "/service/im")
class SGImServiceImpl : SGImService {

    private val quiet = object : CommonListener<GsDeleteConversationEntity> {
        override fun onSuccess(entity: GsDeleteConversationEntity?) {}
        override fun onFailed(errorCode: Int, errorMessage: String?) {}
    }

    override fun init(context: Context?) {
    }

    override fun deleteGroupConversation(targetID: Long) = ConversationHelper.deleteConversation2(targetID, 2, quiet)

    override fun deleteSingleConversation(targetID: Long) = ConversationHelper.deleteConversation2(targetID, 1, quiet)

    override fun getImChatActivity(): Activity? = ImChatActivity.instance
}
