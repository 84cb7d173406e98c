package com.obronix.common.newimcomponent.domain.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest messages of a conversation, as the server sends them when it is opened first.
 */
public class RspFirstScreenEntity {

    @SerializedName("messages")
    public List<JsonElement> messageList = new ArrayList<>();
}
