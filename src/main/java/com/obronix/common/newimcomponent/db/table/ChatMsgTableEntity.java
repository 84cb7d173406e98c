/*
 * Maps one chat message to a chat_messages row. A few fields are copied out as indexed columns for
 * querying, while originDataString keeps the full message as JSON. The factories fill a row either
 * from an NWChatMessageEntity or from server JSON parsed by Gson. Each stamps hostUid with the
 * current user's id, so rows stay separated by signed-in account.
 */
package com.obronix.common.newimcomponent.db.table;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;

import app.im.ImSdkManager;
import app.im.util.GsonProvider;

@Entity(tableName = "chat_messages", indices = {
        @Index({"hostUid", "targetId", "conversationType"}),
        @Index(value = {"messageId", "sequenceId"}, unique = true),
        @Index("sequenceId"),
        @Index("versionId")
})
@Keep
public class ChatMsgTableEntity {

    // The factories leave this at 0, so Room assigns the next id on insert.
    @PrimaryKey(autoGenerate = true)
    public long autoId;

    public long hostUid;

    // SerializedName maps the snake_case key only when fromJson parses JSON; the column is still
    // named messageId.
    @SerializedName("msg_id")
    public long messageId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("seq_id")
    public long sequenceId;

    @SerializedName("version_id")
    public long versionId;

    public String originDataString;

    public boolean isLocal;

    public static ChatMsgTableEntity fromChatMsgEntity(NWChatMessageEntity<?> msgItem) {
        ChatMsgTableEntity chatMsgEntity = new ChatMsgTableEntity();
        chatMsgEntity.hostUid = ImSdkManager.getInstance().getUserId();
        chatMsgEntity.messageId = msgItem.messageId;
        chatMsgEntity.conversationType = msgItem.conversationType;
        chatMsgEntity.targetId = msgItem.targetId;
        chatMsgEntity.createTime = msgItem.createTime;
        chatMsgEntity.sequenceId = msgItem.sequenceId;
        chatMsgEntity.versionId = msgItem.versionId;
        // Serializes the whole source message so it can be rebuilt later from this column.
        chatMsgEntity.originDataString = GsonProvider.getGson().toJson(msgItem);

        chatMsgEntity.isLocal = msgItem.isLocal;
        return chatMsgEntity;
    }

    public static ChatMsgTableEntity fromJson(JsonElement msgJson) {
        // Keys absent from the JSON leave their fields at the Java default, for example isLocal
        // false and sequenceId 0.
        ChatMsgTableEntity chatMsgEntity = GsonProvider.getGson().fromJson(msgJson, ChatMsgTableEntity.class);
        chatMsgEntity.hostUid = ImSdkManager.getInstance().getUserId();
        chatMsgEntity.originDataString = GsonProvider.getGson().toJson(msgJson);
        return chatMsgEntity;
    }

    public static ChatMsgTableEntity fromJson(String msgJsonString) {
        ChatMsgTableEntity chatMsgEntity = GsonProvider.getGson().fromJson(msgJsonString, ChatMsgTableEntity.class);
        chatMsgEntity.hostUid = ImSdkManager.getInstance().getUserId();
        // Keeps the input text verbatim rather than re-serializing it, unlike the JsonElement
        // overload.
        chatMsgEntity.originDataString = msgJsonString;
        return chatMsgEntity;
    }

}
