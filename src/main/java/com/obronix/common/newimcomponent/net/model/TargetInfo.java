package com.obronix.common.newimcomponent.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One conversation whose properties are asked for.
 */
public class TargetInfo {

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("conversation_type")
    public int conversationType;
}
