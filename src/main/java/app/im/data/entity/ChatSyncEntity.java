package app.im.data.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a conversation's messages from the server, each as the server sent it, and whether
 * older ones remain.
 */
public class ChatSyncEntity {

    @SerializedName("messages")
    public List<JsonElement> messages = new ArrayList<>();

    @SerializedName("has_more")
    public boolean hasMore;
}
