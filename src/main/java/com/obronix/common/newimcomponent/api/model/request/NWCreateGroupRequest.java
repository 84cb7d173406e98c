package com.obronix.common.newimcomponent.api.model.request;

import java.util.List;

/**
 * Creates a group chat with these members.
 */
public class NWCreateGroupRequest {

    public List<Long> memberIds;
    public String groupName;
    public String portrait;
    public String uid;
    public Object extra;
}
