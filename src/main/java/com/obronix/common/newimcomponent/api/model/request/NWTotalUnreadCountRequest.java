package com.obronix.common.newimcomponent.api.model.request;

/**
 * Asks for the unread count of all conversations.
 */
public class NWTotalUnreadCountRequest {

    public Object extra;
}
