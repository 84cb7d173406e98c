/*
 * Names the conversation to delete by its type and target id.
 */
package com.obronix.common.newimcomponent.api.model.request;

/**
 * Deletes a conversation.
 */
public class NWDeleteConversationRequest {

    public int conversationType;
    public long targetId;
    public Object extra;
}
