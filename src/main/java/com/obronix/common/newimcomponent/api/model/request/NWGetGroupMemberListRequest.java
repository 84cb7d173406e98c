package com.obronix.common.newimcomponent.api.model.request;

/**
 * Asks for a page of a group's members.
 */
public class NWGetGroupMemberListRequest {

    public long groupId;
    public String cursor;
    public Object extra;
}
