/*
 * Runs each query of ChatDao against the Room database as raw SQL with its arguments bound,
 * reading rows back through cursors that are closed as soon as they are read. Writes go through
 * exec, replace or the writable database, each inside its own transaction. The values helpers turn
 * entities into columns, and message turns a cursor row back into a message entity. The three
 * overrides that call super (saveChatMessage, deleteAllByHost, deleteConversationData) wrap the
 * base class's steps in one outer transaction, so those steps commit or roll back together.
 */
package app.im.component.core.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity;
import com.obronix.common.newimcomponent.db.table.ConversationTableEntity;

import java.util.ArrayList;
import java.util.List;

import app.chat.dao.ChatDao;

/**
 * The ChatDao that the IM database hands out: each query of {@link ChatDao} run with its
 * arguments bound, each @Transaction method inside one transaction.
 */
public final class ChatDaoImpl extends ChatDao {

    /**
     * The database that every query and write goes through, and the owner of every transaction
     * begun here.
     */
    private final RoomDatabase __db;

    public ChatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * Wrapping the SQL and its arguments in SimpleSQLiteQuery binds the values to the ?
     * placeholders instead of pasting them into the text. The caller owns the returned cursor and
     * must close it.
     */
    private Cursor query(String sql, Object... args) {
        return __db.query(new SimpleSQLiteQuery(sql, args));
    }

    private long queryLong(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            // Returns 0 when there is no row or the value is NULL. MIN or MAX over no matching
            // rows gives one row holding NULL, so that case also reads as 0, and callers take 0 to
            // mean none.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
        }
    }

    /**
     * Returns one entry per row from the first column, in cursor order, with NULL kept as a null
     * entry. The list is empty when no row matches.
     */
    private List<String> queryStrings(String sql, Object... args) {
        List<String> result = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) {
                result.add(c.isNull(0) ? null : c.getString(0));
            }
        }
        return result;
    }

    /**
     * Each statement runs in its own transaction. If execSQL throws, endTransaction runs without
     * the success mark, so the statement rolls back and the exception reaches the caller.
     */
    private void exec(String sql, Object... args) {
        __db.beginTransaction();
        try {
            __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * An insert with CONFLICT_REPLACE deletes any row that clashes on a unique key and writes this
     * one in its place. Per the SQLite insert contract, it returns the new row id, or -1 on error.
     */
    private long replace(String table, ContentValues values) {
        __db.beginTransaction();
        try {
            long id = __db.getOpenHelper().getWritableDatabase().insert(table, SQLiteDatabase.CONFLICT_REPLACE, values);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    private static ContentValues values(ChatMsgTableEntity e) {
        ContentValues v = new ContentValues();
        // An autoId of 0 marks an entity that is not yet stored, so the column is left out and the
        // database supplies it instead of storing 0.
        if (e.autoId != 0) {
            v.put("autoId", e.autoId);
        }
        v.put("hostUid", e.hostUid);
        v.put("messageId", e.messageId);
        v.put("conversationType", e.conversationType);
        v.put("targetId", e.targetId);
        v.put("createTime", e.createTime);
        v.put("sequenceId", e.sequenceId);
        v.put("versionId", e.versionId);
        v.put("originDataString", e.originDataString);
        // Booleans are stored as 1 and 0, and message reads any nonzero value back as true.
        v.put("isLocal", e.isLocal ? 1 : 0);
        return v;
    }

    /**
     * Uses the same autoId rule as the message mapping, and serves both updateConversation and
     * insertConversations.
     */
    private static ContentValues values(ConversationTableEntity e) {
        ContentValues v = new ContentValues();
        if (e.autoId != 0) {
            v.put("autoId", e.autoId);
        }
        v.put("hostUid", e.hostUid);
        v.put("targetId", e.targetId);
        v.put("conversationType", e.conversationType);
        v.put("updateTime", e.updateTime);
        v.put("unreadCount", e.unreadCount);
        v.put("versionId", e.versionId);
        v.put("originDataString", e.originDataString);
        return v;
    }

    /**
     * Looks columns up by name so that it works with SELECT *. The cursor must already sit on a
     * row, and getColumnIndexOrThrow throws if a column is missing.
     */
    private static ChatMsgTableEntity message(Cursor c) {
        ChatMsgTableEntity e = new ChatMsgTableEntity();
        e.autoId = c.getLong(c.getColumnIndexOrThrow("autoId"));
        e.hostUid = c.getLong(c.getColumnIndexOrThrow("hostUid"));
        e.messageId = c.getLong(c.getColumnIndexOrThrow("messageId"));
        e.conversationType = c.getInt(c.getColumnIndexOrThrow("conversationType"));
        e.targetId = c.getLong(c.getColumnIndexOrThrow("targetId"));
        e.createTime = c.getLong(c.getColumnIndexOrThrow("createTime"));
        e.sequenceId = c.getLong(c.getColumnIndexOrThrow("sequenceId"));
        e.versionId = c.getLong(c.getColumnIndexOrThrow("versionId"));
        e.originDataString = c.getString(c.getColumnIndexOrThrow("originDataString"));
        e.isLocal = c.getInt(c.getColumnIndexOrThrow("isLocal")) != 0;
        return e;
    }

    @Override
    public List<ChatMsgTableEntity> queryMessagesBeforeVersion(long uid, long targetId, int conversationType, long versionId, int limit) {
        List<ChatMsgTableEntity> result = new ArrayList<>();
        // Keeps only versions strictly below versionId, newest createTime first, and caps the rows
        // at limit, which is bound like the other arguments.
        try (Cursor c = query("SELECT * FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                        + "AND conversationType = ? AND versionId < ? ORDER BY createTime DESC LIMIT ?",
                uid, targetId, conversationType, versionId, limit)) {
            while (c.moveToNext()) {
                result.add(message(c));
            }
        }
        return result;
    }

    @Override
    public List<String> queryOriginDataBeforeVersion(long uid, long targetId, int conversationType, long versionId, int limit) {
        return queryStrings("SELECT originDataString FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                        + "AND conversationType = ? AND versionId < ? ORDER BY createTime DESC LIMIT ?",
                uid, targetId, conversationType, versionId, limit);
    }

    @Override
    public List<String> queryOriginDataAtVersionBeforeTime(long uid, long targetId, int conversationType, long versionId, long createTime) {
        // Keeps rows with exactly this version and a strictly earlier createTime. No limit
        // applies, so every such row comes back.
        return queryStrings("SELECT originDataString FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                        + "AND conversationType = ? AND versionId = ? AND createTime <? ORDER BY createTime DESC ",
                uid, targetId, conversationType, versionId, createTime);
    }

    @Override
    public long insertMessage(ChatMsgTableEntity entity) {
        return replace("chat_messages", values(entity));
    }

    @Override
    public void deleteMessagesBySequence(long hostUid, long targetId, int conversationType, long sequenceId) {
        // The messageId = 0 test restricts the delete to rows the server has not yet given an id.
        // A message already numbered by the server survives even when its sequenceId matches.
        exec("DELETE FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                + "AND conversationType = ? AND sequenceId = ? AND messageId = 0", hostUid, targetId, conversationType, sequenceId);
    }

    @Override
    public long saveChatMessage(ChatMsgTableEntity entity) {
        // Runs the base class's save inside one transaction and passes its id through. Any write
        // made before a throw is rolled back.
        __db.beginTransaction();
        try {
            long id = super.saveChatMessage(entity);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMessagesByHost(long hostUid) {
        exec("DELETE FROM chat_messages WHERE hostUid = ?", hostUid);
    }

    @Override
    public void deleteConversationsByHost(long hostUid) {
        exec("DELETE FROM conversations WHERE hostUid = ?", hostUid);
    }

    @Override
    public void deleteAllByHost(long hostUid) {
        // The base class's deletes for this host either all commit or none do.
        __db.beginTransaction();
        try {
            super.deleteAllByHost(hostUid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMessagesByConversation(long hostUid, long targetId, int conversationType) {
        exec("DELETE FROM chat_messages WHERE hostUid = ? AND targetId = ? AND conversationType = ?", hostUid, targetId, conversationType);
    }

    @Override
    public void deleteConversation(long hostUid, long targetId, int conversationType) {
        exec("DELETE FROM conversations WHERE hostUid = ? AND targetId = ? AND conversationType = ?", hostUid, targetId, conversationType);
    }

    @Override
    public void deleteConversationData(long hostUid, long targetId, int conversationType) {
        __db.beginTransaction();
        try {
            super.deleteConversationData(hostUid, targetId, conversationType);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countMessagesByHost(long hostUid) {
        // COUNT comes back as a long and is narrowed to int here.
        return (int) queryLong("SELECT COUNT(*) FROM chat_messages WHERE hostUid = ?", hostUid);
    }

    @Override
    public void updateConversation(ConversationTableEntity entity) {
        __db.beginTransaction();
        try {
            // Matches the row by autoId. Because values leaves autoId out when it is 0, an entity
            // with autoId 0 matches no row and nothing changes.
            __db.getOpenHelper().getWritableDatabase().update("conversations", SQLiteDatabase.CONFLICT_REPLACE,
                    values(entity), "autoId = ?", new Object[]{entity.autoId});
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long queryMinConversationVersion(long hostUid) {
        // Gives 0 both when the host has no conversations and when the smallest stored version is
        // itself 0.
        return queryLong("SELECT MIN(versionId) FROM conversations WHERE hostUid = ?", hostUid);
    }

    @Override
    public ConversationTableEntity queryConversation(long hostUid, long targetId, int conversationType) {
        // Only the first matching row is read. The method returns null when none matches.
        try (Cursor c = query("SELECT * FROM conversations WHERE hostUid = ? AND targetId = ? AND conversationType = ?",
                hostUid, targetId, conversationType)) {
            if (!c.moveToFirst()) {
                return null;
            }
            ConversationTableEntity e = new ConversationTableEntity();
            e.autoId = c.getInt(c.getColumnIndexOrThrow("autoId"));
            e.hostUid = c.getLong(c.getColumnIndexOrThrow("hostUid"));
            e.targetId = c.getLong(c.getColumnIndexOrThrow("targetId"));
            e.conversationType = c.getInt(c.getColumnIndexOrThrow("conversationType"));
            e.updateTime = c.getLong(c.getColumnIndexOrThrow("updateTime"));
            e.unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
            e.versionId = c.getLong(c.getColumnIndexOrThrow("versionId"));
            e.originDataString = c.getString(c.getColumnIndexOrThrow("originDataString"));
            return e;
        }
    }

    @Override
    public List<String> queryConversationOriginDataBeforeVersion(long hostUid, long versionId, int limit) {
        // Filters on versionId but sorts by updateTime, newest first, so the order of the page
        // follows update time and not version.
        return queryStrings("SELECT originDataString FROM conversations WHERE hostUid = ? AND versionId < ? "
                + "ORDER BY updateTime DESC LIMIT ?", hostUid, versionId, limit);
    }

    @Override
    public long queryMaxConversationVersion(long hostUid) {
        return queryLong("SELECT MAX(versionId) FROM conversations WHERE hostUid = ?", hostUid);
    }

    @Override
    public long queryMinMessageVersion(long hostUid, long targetId, int conversationType) {
        // The isLocal = 0 filter keeps versions of messages kept only on this device out of the
        // minimum.
        return queryLong("SELECT MIN(versionId) FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                + "AND conversationType = ? AND isLocal = 0", hostUid, targetId, conversationType);
    }

    @Override
    public long queryMaxNonLocalMessageVersion(long uid, long targetId, int conversationType) {
        return queryLong("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = ? AND targetId = ? AND "
                + "conversationType = ? AND isLocal = 0 ", uid, targetId, conversationType);
    }

    @Override
    public long countMessagesInConversation(long hostUid, long targetId, int conversationType) {
        // Local rows count here as well, unlike in the two queries above.
        return queryLong("SELECT COUNT(*) FROM chat_messages WHERE hostUid = ? AND targetId = ? AND "
                + "conversationType = ? ", hostUid, targetId, conversationType);
    }

    @Override
    public long queryLatestMessageTime(long hostUid, long targetId, int conversationType) {
        return queryLong("SELECT MAX(createTime) FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                + "AND conversationType = ?", hostUid, targetId, conversationType);
    }

    @Override
    public long queryMaxMessageVersion(long hostUid, long targetId, int conversationType) {
        return queryLong("SELECT MAX(versionId) FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                + "AND conversationType = ?", hostUid, targetId, conversationType);
    }

    @Override
    public List<Long> queryMessageIdsAfterVersion(long hostUid, long targetId, int conversationType, long versionId) {
        List<Long> result = new ArrayList<>();
        // Returns ids in ascending createTime order, oldest first, for every row whose version is
        // strictly above versionId.
        try (Cursor c = query("SELECT messageId FROM chat_messages WHERE hostUid = ? AND targetId = ? "
                + "AND conversationType = ? AND versionId > ? ORDER BY createTime ", hostUid, targetId, conversationType, versionId)) {
            while (c.moveToNext()) {
                result.add(c.getLong(0));
            }
        }
        return result;
    }

    @Override
    public int queryUnreadCount(long hostUid, long targetId, int conversationType) {
        // Returns 0 when the conversation is not stored or its count is NULL.
        return (int) queryLong("SELECT unreadCount FROM conversations WHERE hostUid = ? AND targetId = ? AND conversationType = ?",
                hostUid, targetId, conversationType);
    }

    @Override
    public void insertConversations(List<ConversationTableEntity> entities) {
        // All rows commit together in one transaction instead of one transaction each. An empty
        // list begins and commits a transaction that writes nothing.
        __db.beginTransaction();
        try {
            for (ConversationTableEntity e : entities) {
                __db.getOpenHelper().getWritableDatabase().insert("conversations", SQLiteDatabase.CONFLICT_REPLACE, values(e));
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMessages(List<ChatMsgTableEntity> entities) {
        __db.beginTransaction();
        try {
            for (ChatMsgTableEntity e : entities) {
                __db.getOpenHelper().getWritableDatabase().insert("chat_messages", SQLiteDatabase.CONFLICT_REPLACE, values(e));
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
