package com.melvabex.gsbasecomponent.eventbus.bean

/**
 * EventBus event: the conversation with this target and conversation type has been read, so the
 * messages tab clears its unread count.
 */
class MsgRean(val targetId: Long, val conversationType: Int)
