package com.obronix.common.newimcomponent.api.model.request;

import java.util.List;

/**
 * Joins a group chat, invited by these users.
 */
public class NWJoinGroupRequest {

    public long groupId;
    public List<Long> inviter;
    public Object extra;
}
