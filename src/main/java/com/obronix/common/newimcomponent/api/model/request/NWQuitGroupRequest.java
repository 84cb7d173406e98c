package com.obronix.common.newimcomponent.api.model.request;

/**
 * Leaves a group chat.
 */
public class NWQuitGroupRequest {

    public long groupId;
    public Object extra;
}
