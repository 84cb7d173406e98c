package com.obronix.common.newimcomponent.api.model.request;

/**
 * Removes a member from a group chat.
 */
public class NWKickoutGroupRequest {

    public long groupId;
    public long memberId;
    public Object extra;
}
