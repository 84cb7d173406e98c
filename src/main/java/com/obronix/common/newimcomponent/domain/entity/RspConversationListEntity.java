package com.obronix.common.newimcomponent.domain.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of conversations, each as the server sent it, and whether older ones remain.
 */
public class RspConversationListEntity {

    @SerializedName("conversations")
    public List<JsonElement> conversations = new ArrayList<>();

    @SerializedName("has_more")
    public boolean hasMore;
}
