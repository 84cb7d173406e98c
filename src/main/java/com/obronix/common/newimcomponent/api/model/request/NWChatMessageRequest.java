package com.obronix.common.newimcomponent.api.model.request;

/**
 * Names the conversation whose messages are loaded.
 */
public class NWChatMessageRequest {

    public int conversationType;
    public long targetId;
    public Object extra;
}
