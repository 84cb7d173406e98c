package com.obronix.common.roomcomponent.api;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One item ("ms" element) of a room message: its type and its body.
 */
public class MsgItemResEntity {
    @SerializedName("tp")
    public String type;
    @SerializedName("bd")
    public JsonObject body;
}
