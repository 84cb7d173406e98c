package com.obronix.common.newimcomponent.api.model.request;

/**
 * Asks for the conversation list.
 */
public class NWConversationListRequest {

    public Object extra;
}
