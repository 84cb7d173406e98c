package com.obronix.common.newimcomponent.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The unread count over all conversations; E is the type of its extra data.
 */
public class NWRspTotalUnReadCountEntity<E> {

    @SerializedName("count")
    public int count;

    @SerializedName("extra")
    public E extra;
}
