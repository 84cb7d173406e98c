/*
 * Room DAO over two tables, chat_messages and conversations, with every query scoped to one host
 * user (hostUid) and, for most queries, to one conversation identified by targetId plus
 * conversationType. Message history is paged by versionId and ordered by createTime. Bounds come
 * from the MIN/MAX version queries. The @Transaction wrappers bundle several statements so they
 * succeed or fail together. Callers should persist single messages through saveChatMessage, which
 * removes a locally created copy with the same sequenceId before inserting.
 */
package app.chat.dao;

import com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity;
import com.obronix.common.newimcomponent.db.table.ConversationTableEntity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

/**
 * 聊天数据访问对象。
 */
@Dao
public abstract class ChatDao {

    /**
     * Pages backward through one conversation: only rows with versionId strictly below the given
     * one, newest createTime first, at most limit rows. For example, versionId 100 with limit 20
     * returns up to 20 rows whose versionId is 99 or lower.
     */
    @Query("SELECT * FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId " +
            "AND conversationType = :conversationType AND versionId < :versionId " +
            "ORDER BY createTime DESC LIMIT :limit")
    public abstract List<ChatMsgTableEntity> queryMessagesBeforeVersion(long uid, long targetId,
                                                                        int conversationType,
                                                                        long versionId, int limit);

    /**
     * Same filter, order and limit as queryMessagesBeforeVersion, but returns only the stored raw
     * string of each row.
     */
    @Query("SELECT originDataString FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId " +
            "AND conversationType = :conversationType AND versionId < :versionId " +
            "ORDER BY createTime DESC LIMIT :limit")
    public abstract List<String> queryOriginDataBeforeVersion(long uid, long targetId,
                                                              int conversationType,
                                                              long versionId, int limit);

    /**
     * Returns rows at exactly versionId that are older than createTime, which the strict < in the
     * two queries above leaves out. There is no LIMIT, so every matching row comes back, newest
     * first.
     */
    @Query("SELECT originDataString FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId " +
            "AND conversationType = :conversationType AND versionId = :versionId AND createTime <:createTime " +
            "ORDER BY createTime DESC ")
    public abstract List<String> queryOriginDataAtVersionBeforeTime(long uid, long targetId,
                                                              int conversationType,
                                                              long versionId, long createTime);

    /**
     * With REPLACE, a row whose key collides with the entity's is removed and the new one written.
     * The returned long is the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertMessage(ChatMsgTableEntity entity);

    /**
     * 插入消息时，删除本地创建的旧消息
     */
    @Query("DELETE FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId " +
            "AND conversationType = :conversationType AND sequenceId = :sequenceId AND messageId = 0")
    public abstract void deleteMessagesBySequence(long hostUid, long targetId,
                                                  int conversationType, long sequenceId);

    /**
     * The delete must run before the insert. If the entity itself has messageId 0, inserting first
     * would let the delete remove it again. The transaction keeps readers from seeing both the
     * local copy and the new row at once.
     */
    @Transaction
    public long saveChatMessage(ChatMsgTableEntity entity) {
        deleteMessagesBySequence(entity.hostUid, entity.targetId, entity.conversationType, entity.sequenceId);
        return insertMessage(entity);
    }

    @Query("DELETE FROM chat_messages WHERE hostUid = :hostUid")
    public abstract void deleteMessagesByHost(long hostUid);

    @Query("DELETE FROM conversations WHERE hostUid = :hostUid")
    public abstract void deleteConversationsByHost(long hostUid);

    /**
     * Removes every message and conversation of the host in one transaction, so a failure in
     * either delete leaves both tables as they were.
     */
    @Transaction
    public void deleteAllByHost(long hostUid) {
        deleteMessagesByHost(hostUid);
        deleteConversationsByHost(hostUid);
    }

    @Query("DELETE FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void deleteMessagesByConversation(long hostUid, long targetId, int conversationType);

    @Query("DELETE FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract void deleteConversation(long hostUid, long targetId, int conversationType);

    /**
     * The conversation row and all its messages are removed together, or not at all if either
     * statement fails.
     */
    @Transaction
    public void deleteConversationData(long hostUid, long targetId, int conversationType) {
        deleteConversation(hostUid, targetId, conversationType);
        deleteMessagesByConversation(hostUid, targetId, conversationType);
    }

    @Query("SELECT COUNT(*) FROM chat_messages WHERE hostUid = :hostUid")
    public abstract int countMessagesByHost(long hostUid);

    /**
     * Matches the existing row by the entity's primary key; an entity with no matching row changes
     * nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateConversation(ConversationTableEntity entity);

    /**
     * Spans all conversations of the host, not a single one.
     */
    @Query("SELECT MIN(versionId) FROM conversations WHERE hostUid = :hostUid")
    public abstract long queryMinConversationVersion(long hostUid);

    @Query("SELECT * FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract ConversationTableEntity queryConversation(long hostUid, long targetId, int conversationType);

    @Query("SELECT originDataString FROM conversations WHERE hostUid = :hostUid AND versionId < :versionId " +
            "ORDER BY updateTime DESC LIMIT :limit")
    public abstract List<String> queryConversationOriginDataBeforeVersion(long hostUid,
                                                                          long versionId, int limit);

    /**
     * Highest conversation version for the host, the counterpart to queryMinConversationVersion.
     */
    @Query("SELECT MAX(versionId) FROM conversations WHERE hostUid = :hostUid")
    public abstract long queryMaxConversationVersion(long hostUid);

    /**
     * isLocal = 0 keeps locally created rows out of the bound, unlike queryMaxMessageVersion,
     * which counts them.
     */
    @Query("SELECT MIN(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId " +
            "AND conversationType = :conversationType AND isLocal = 0")
    public abstract long queryMinMessageVersion(long hostUid, long targetId, int conversationType);

    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :uid AND targetId = :targetId AND " +
            "conversationType = :conversationType AND isLocal = 0 ")
    public abstract long queryMaxNonLocalMessageVersion(long uid, long targetId, int conversationType);

    @Query("SELECT COUNT(*) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId AND " +
            "conversationType = :conversationType ")
    public abstract long countMessagesInConversation(long hostUid, long targetId, int conversationType);

    @Query("SELECT MAX(createTime) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId " +
            "AND conversationType = :conversationType")
    public abstract long queryLatestMessageTime(long hostUid, long targetId, int conversationType);

    @Query("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId " +
            "AND conversationType = :conversationType")
    public abstract long queryMaxMessageVersion(long hostUid, long targetId, int conversationType);


    /**
     * Forward counterpart of the before-version queries: versionId strictly greater, oldest
     * createTime first, and no limit on the number of rows.
     */
    @Query("SELECT messageId FROM chat_messages WHERE hostUid = :hostUid AND targetId = :targetId " +
            "AND conversationType = :conversationType AND versionId > :versionId " +
            "ORDER BY createTime ")
    public abstract List<Long> queryMessageIdsAfterVersion(long hostUid, long targetId,
                                                           int conversationType,
                                                           long versionId);


    @Query("SELECT unreadCount FROM conversations WHERE hostUid = :hostUid AND targetId = :targetId AND conversationType = :conversationType")
    public abstract int queryUnreadCount(long hostUid, long targetId, int conversationType);


    /**
     * Batch insert; REPLACE applies row by row, so duplicates within the list or against stored
     * rows overwrite earlier ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertConversations(List<ConversationTableEntity> entities);

    /**
     * Batch insert that skips saveChatMessage, so local copies with the same sequenceId are not
     * removed first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMessages(List<ChatMsgTableEntity> entities);

}
