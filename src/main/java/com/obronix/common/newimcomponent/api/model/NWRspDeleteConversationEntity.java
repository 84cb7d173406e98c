package com.obronix.common.newimcomponent.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a conversation request; E is the type of its extra data.
 */
public class NWRspDeleteConversationEntity<E> {

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("extra")
    public E extra;
}
