package com.obronix.common.newimcomponent.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a group's members; E is the type of its extra data, U of a member.
 */
public class NWRspGroupMemberListEntity<E, U> {

    @SerializedName("members")
    public List<U> members = new ArrayList<>();

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("extra")
    public E extra;
}
