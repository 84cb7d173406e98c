package app.im.data.convert;

import com.google.gson.JsonElement;
import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;
import com.obronix.common.newimcomponent.net.model.NWImageContent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.im.ImSdkManager;

/**
 * Makes chat messages: the local copy of a message being sent, the store rows of messages the
 * server sent, and messages read back from those rows.
 */
public class ChatMessageFactory {

    private ChatMessageFactory() {
    }

    private static <T extends NWChatMessageEntity<?>> T newLocalMessage(Class<T> entityClass, BaseMessageContent content,
                                                                      int contentType, int conversationType,
                                                                      long targetId, long sequenceId) {
        T message;
        try {
            message = entityClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("消息类型无法创建: " + entityClass, e);
        }
        message.content = content;
        message.contentType = contentType;
        message.conversationType = conversationType;
        message.targetId = targetId;
        message.sequenceId = sequenceId;
        message.createTime = System.currentTimeMillis();
        message.senderUid = ImSdkManager.getInstance().getUserId();
        message.isLocal = true;
        message.status = 0;
        return message;
    }

    public static <T extends NWChatMessageEntity<?>> T createTextMessage(Class<T> entityClass, String text, int contentType,
                                                                       int conversationType, long targetId, long sequenceId) {
        BaseMessageContent content = new BaseMessageContent();
        content.content = text;
        return newLocalMessage(entityClass, content, contentType, conversationType, targetId, sequenceId);
    }

    public static <T extends NWChatMessageEntity<?>> T createImageMessage(Class<T> entityClass, String fileUri, int width,
                                                                        int height, int contentType, int conversationType,
                                                                        long targetId, long sequenceId) {
        NWImageContent content = new NWImageContent();
        content.content = fileUri;
        content.width = width;
        content.height = height;
        return newLocalMessage(entityClass, content, contentType, conversationType, targetId, sequenceId);
    }

    public static <T extends NWChatMessageEntity<?>> T createCustomMessage(Class<T> entityClass, BaseMessageContent content,
                                                                         int contentType, int conversationType,
                                                                         long targetId, long sequenceId) {
        return newLocalMessage(entityClass, content, contentType, conversationType, targetId, sequenceId);
    }

    /** A message kept on this device only (a tip shown in the conversation), shown as sent (status 0). */
    public static <T extends NWChatMessageEntity<?>> T createInsertMessage(Class<T> entityClass, BaseMessageContent content,
                                                                         int contentType, int conversationType,
                                                                         long targetId, long sequenceId) {
        return newLocalMessage(entityClass, content, contentType, conversationType, targetId, sequenceId);
    }

    /** Store rows of the messages the server sent. */
    public static List<ChatMsgTableEntity> toTableEntities(List<JsonElement> messages) {
        List<ChatMsgTableEntity> rows = new ArrayList<>();
        if (messages != null) {
            for (JsonElement message : messages) {
                if (message != null && message.isJsonObject()) {
                    rows.add(ChatMsgTableEntity.fromJson(message));
                }
            }
        }
        return rows;
    }

    /** Messages read back from store rows, in the rows' order; unreadable rows are left out. */
    public static <T extends NWChatMessageEntity<?>> List<T> toEntities(List<ChatMsgTableEntity> rows, Class<T> entityClass) {
        List<T> messages = new ArrayList<>();
        for (ChatMsgTableEntity row : rows) {
            T message = NWChatMessageEntity.fromJson(row.originDataString, entityClass);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Puts rows in the order the server versioned them and gives a row without a sequence id its
     * message id, so that (messageId, sequenceId) stays unique.
     */
    public static void assignSequence(List<ChatMsgTableEntity> rows) {
        Collections.sort(rows, (a, b) -> Long.compare(a.versionId, b.versionId));
        for (ChatMsgTableEntity row : rows) {
            if (row.sequenceId == 0L) {
                row.sequenceId = row.messageId;
            }
        }
    }

    /** The smallest server version among the messages, or current when none has one. */
    public static <T extends NWChatMessageEntity<?>> long minSequenceId(List<T> messages, long current) {
        long min = current;
        for (T message : messages) {
            if (!message.isLocal && message.versionId > 0 && (min == 0L || message.versionId < min)) {
                min = message.versionId;
            }
        }
        return min;
    }

    /** Whether a message from the long link belongs to the conversation that is open. */
    public static boolean belongsToConversation(long targetId, int conversationType, JSONObject msgJson) {
        return msgJson != null && targetId != 0
                && msgJson.optLong("target_id") == targetId
                && msgJson.optInt("conversation_type") == conversationType;
    }
}
