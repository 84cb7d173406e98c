package com.obronix.common.newimcomponent.api.model.request;

/**
 * Marks a conversation's messages read.
 */
public class NWMarkConversationReadRequest {

    public int conversationType;
    public long targetId;
    public Object extra;
}
