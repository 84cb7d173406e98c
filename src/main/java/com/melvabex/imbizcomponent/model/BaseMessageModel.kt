package com.melvabex.imbizcomponent.model

import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gscommoncomponent.user.entity.GSProfile

/**
 * One message row of a chat: who sent it, in which conversation, when. The row's id is the
 * message id.
 */
open class BaseMessageModel(var messageId: Long = 0L) : BaseRecyclerModel {
    var userMModel: GSProfile? = null
    var targetId: Long? = null
    var conversationType: Int? = null
    var createTime: Long = 0L
}
