package com.obronix.common.newimcomponent.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a group request; E is the type of its extra data.
 */
public class NWRspjoinGroupEntity<E> {

    @SerializedName("target_id")
    public long groupId;

    @SerializedName("extra")
    public E extra;
}
