package com.obronix.common.newimcomponent.api.model;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

/**
 * One conversation of the list: whom it is with, its last message and unread count. E is the
 * type of the extra data the app keeps with it.
 */
public class NWConversationEntity<E> {

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("conversation_name")
    public String conversationName;

    @SerializedName("conversation_portrait")
    public String conversationPortrait;

    @SerializedName("last_msg_content_type")
    public int lastMsgContentType;

    @SerializedName("last_msg_content")
    public BaseMessageContent lasMsgContent;

    @SerializedName("last_msg_nick_name")
    public String lastMsgNickName;

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("unread_count")
    public int unreadCount;

    @SerializedName("version_id")
    public long versionId;

    @SerializedName("extra")
    public E extra;
}
