/*
 * Maps one conversation to a conversations row. The fields used for lookup and ordering are copied
 * into columns, and the whole conversation is kept as JSON in originDataString. Rows are built
 * from an NWConversationEntity or from JSON through Gson. Both factories set hostUid to the
 * current user's id, which together with targetId and conversationType forms the row's unique key.
 */
package com.obronix.common.newimcomponent.db.table;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.obronix.common.newimcomponent.api.model.NWConversationEntity;

import app.im.ImSdkManager;
import app.im.util.GsonProvider;

@Entity(tableName = "conversations", indices = {
        @Index(value = {"hostUid", "targetId", "conversationType"}, unique = true),
        @Index("versionId"),
        @Index("unreadCount")
})
@Keep
public class ConversationTableEntity implements ProguardKeep {

    // The factories leave this at 0, so Room assigns it on insert.
    @PrimaryKey(autoGenerate = true)
    public int autoId;

    public long hostUid;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("unread_count")
    public int unreadCount;

    @SerializedName("version_id")
    public long versionId;

    public String originDataString;


    public static ConversationTableEntity fromConversationItem(NWConversationEntity<?> convItem) {
        ConversationTableEntity convEntry = new ConversationTableEntity();
        convEntry.hostUid = ImSdkManager.getInstance().getUserId();
        convEntry.targetId = convItem.targetId;
        convEntry.conversationType = convItem.conversationType;
        convEntry.updateTime = convItem.updateTime;
        convEntry.unreadCount = convItem.unreadCount;
        convEntry.versionId = convItem.versionId;
        convEntry.originDataString = GsonProvider.getGson().toJson(convItem);
        return convEntry;
    }

    public static ConversationTableEntity fromJson(JsonElement conversationDada) {
        // hostUid is overwritten after parsing, so any hostUid key in the JSON is ignored; autoId
        // has no SerializedName, so Gson reads it from an autoId key if one is present.
        ConversationTableEntity conversationEntry = GsonProvider.getGson().fromJson(conversationDada, ConversationTableEntity.class);
        conversationEntry.originDataString = GsonProvider.getGson().toJson(conversationDada);
        conversationEntry.hostUid = ImSdkManager.getInstance().getUserId();
        return conversationEntry;
    }

}
