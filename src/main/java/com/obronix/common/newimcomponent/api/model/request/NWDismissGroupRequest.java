package com.obronix.common.newimcomponent.api.model.request;

/**
 * Dissolves a group chat.
 */
public class NWDismissGroupRequest {

    public long groupId;
    public Object extra;
}
