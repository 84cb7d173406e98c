package com.obronix.common.newimcomponent.api.model;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

import app.im.ImSdkManager;
import app.im.group.MessageContentRegistry;
import app.im.util.GsonProvider;

/**
 * One chat message. U is the type of the sender's user info. The content is read with the class
 * that {@link MessageContentRegistry} holds for the content type.
 */
public class NWChatMessageEntity<U> {

    @SerializedName("msg_id")
    public long messageId;

    @SerializedName("seq_id")
    public long sequenceId;

    @SerializedName("version_id")
    public long versionId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("content_type")
    public int contentType;

    @SerializedName("content")
    public BaseMessageContent content;

    @SerializedName("sender_uid")
    public long senderUid;

    @SerializedName("sender_info")
    public U userInfo;

    /** As the chat's rows read it: 0 sent (the server holds it), 1 sending, any other value (2) failed. */
    @SerializedName("status")
    public int status;

    /** Stored on this device only, not (yet) on the server. */
    @SerializedName("is_local")
    public boolean isLocal;

    /** Whether the logged-in user sent it. */
    public boolean isSender() {
        return senderUid == ImSdkManager.getInstance().getUserId();
    }

    /**
     * Reads a message as the server or the store wrote it; null for an empty or unreadable text.
     */
    @Nullable
    public static <T extends NWChatMessageEntity> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty() || clazz == null) {
            return null;
        }
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement contentJson = object.remove("content");
        T message = GsonProvider.getGson().fromJson(object, clazz);
        if (message != null && contentJson != null && !contentJson.isJsonNull()) {
            Class<? extends BaseMessageContent> contentClass =
                    MessageContentRegistry.getInstance().getContentClasses().get(message.contentType);
            if (contentClass == null) {
                contentClass = BaseMessageContent.class;
            }
            if (contentJson.isJsonPrimitive()) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("content", contentJson);
                contentJson = wrapped;
            }
            message.content = GsonProvider.getGson().fromJson(contentJson, contentClass);
        }
        return message;
    }
}
