package com.obronix.common.newimcomponent.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to removing a member; E is the type of its extra data.
 */
public class NWRspKickoutGroupEntity<E> {

    @SerializedName("target_id")
    public long groupId;

    @SerializedName("member_id")
    public long memberId;

    @SerializedName("extra")
    public E extra;
}
