package com.obronix.common.newimcomponent.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A group chat: its id, name and portrait; E is the type of its extra data.
 */
public class NWGroupInfoEntity<E> {

    @SerializedName("target_id")
    public long groupId;

    @SerializedName("name")
    public String name;

    @SerializedName("portrait")
    public String portrait;

    @SerializedName("extra")
    public E extra;
}
