/*
 * Supplies the concrete database behind ImDatabase. createOpenHelper wraps a RoomOpenHelper whose
 * delegate builds both tables on first creation and checks their shape after a migration; on every
 * open it records the database and starts invalidation tracking. clearAllTables empties both
 * tables in one transaction, and getImDao lazily builds a single ChatDaoImpl. The SQL, the
 * expected TableInfo in validateMigration and the entity annotations all describe one schema, so
 * they must be edited together.
 */
package com.obronix.common.newimcomponent.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.dao.ChatDao;
import app.im.component.core.dao.ChatDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class ImDatabase_Impl extends ImDatabase {
  /**
   * Cached DAO; it is volatile so the unlocked first check in getImDao sees a fully built instance
   * published by another thread.
   */
  public volatile ChatDao _imDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version. The two strings passed after the delegate are the
    // identity hashes that RoomOpenHelper checks against room_master_table, and the first must
    // equal the value inserted there.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns follow ConversationTableEntity; originDataString is the only nullable column
        // because a String can be null while the primitive fields cannot.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostUid` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `versionId` INTEGER NOT NULL, `originDataString` TEXT)");
        // Unique, so each signed-in user (hostUid) holds at most one row per target and
        // conversation type; for example, hostUid 7, targetId 9, type 1 can exist only once.
        _db.execSQL("CREATE UNIQUE INDEX `index_conversations_hostUid_targetId_conversationType` ON `conversations` (`hostUid`, `targetId`, `conversationType`)");
        _db.execSQL("CREATE  INDEX `index_conversations_versionId` ON `conversations` (`versionId`)");
        _db.execSQL("CREATE  INDEX `index_conversations_unreadCount` ON `conversations` (`unreadCount`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostUid` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `sequenceId` INTEGER NOT NULL, `versionId` INTEGER NOT NULL, `originDataString` TEXT, `isLocal` INTEGER NOT NULL)");
        // Not unique, unlike the conversations index, because one conversation holds many
        // messages; it serves lookups of a user's messages in one conversation.
        _db.execSQL("CREATE  INDEX `index_chat_messages_hostUid_targetId_conversationType` ON `chat_messages` (`hostUid`, `targetId`, `conversationType`)");
        // Unique pair, so the same messageId cannot be stored twice with the same sequenceId, but
        // it can be stored with a different sequenceId.
        _db.execSQL("CREATE UNIQUE INDEX `index_chat_messages_messageId_sequenceId` ON `chat_messages` (`messageId`, `sequenceId`)");
        _db.execSQL("CREATE  INDEX `index_chat_messages_sequenceId` ON `chat_messages` (`sequenceId`)");
        _db.execSQL("CREATE  INDEX `index_chat_messages_versionId` ON `chat_messages` (`versionId`)");
        // Room's bookkeeping table; its single row holds the schema identity hash that is compared
        // on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ffd1eab6bcd8c568f7d272d667569ca8\")");
      }

      // Drops only the two entity tables, not room_master_table; RoomOpenHelper calls this on a
      // destructive migration and then rebuilds them through createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
      }

      // Runs once when the database file is first created, after createAllTables, and forwards to
      // each callback registered on the builder in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before tracking starts and before the callbacks run, so both can use the open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. It builds the schema the entities expect, compares it with what
      // TableInfo.read finds in the file, and throws IllegalStateException with both descriptions
      // on any difference, so a bad migration fails at open.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, SQL type, not-null flag and primary-key position, so
        // autoId gets 1 and every other column gets 0.
        _columnsConversations.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1));
        _columnsConversations.put("hostUid", new TableInfo.Column("hostUid", "INTEGER", true, 0));
        _columnsConversations.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0));
        _columnsConversations.put("conversationType", new TableInfo.Column("conversationType", "INTEGER", true, 0));
        _columnsConversations.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsConversations.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsConversations.put("versionId", new TableInfo.Column("versionId", "INTEGER", true, 0));
        _columnsConversations.put("originDataString", new TableInfo.Column("originDataString", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(3);
        _indicesConversations.add(new TableInfo.Index("index_conversations_hostUid_targetId_conversationType", true, Arrays.asList("hostUid", "targetId", "conversationType")));
        _indicesConversations.add(new TableInfo.Index("index_conversations_versionId", false, Arrays.asList("versionId")));
        _indicesConversations.add(new TableInfo.Index("index_conversations_unreadCount", false, Arrays.asList("unreadCount")));
        final TableInfo _infoConversations = new TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(_db, "conversations");
        if (! _infoConversations.equals(_existingConversations)) {
          throw new IllegalStateException("Migration didn't properly handle conversations(com.obronix.common.newimcomponent.db.table.ConversationTableEntity).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        final HashMap<String, TableInfo.Column> _columnsChatMessages = new HashMap<String, TableInfo.Column>(10);
        _columnsChatMessages.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1));
        _columnsChatMessages.put("hostUid", new TableInfo.Column("hostUid", "INTEGER", true, 0));
        _columnsChatMessages.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0));
        _columnsChatMessages.put("conversationType", new TableInfo.Column("conversationType", "INTEGER", true, 0));
        _columnsChatMessages.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0));
        _columnsChatMessages.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsChatMessages.put("sequenceId", new TableInfo.Column("sequenceId", "INTEGER", true, 0));
        _columnsChatMessages.put("versionId", new TableInfo.Column("versionId", "INTEGER", true, 0));
        _columnsChatMessages.put("originDataString", new TableInfo.Column("originDataString", "TEXT", false, 0));
        _columnsChatMessages.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessages = new HashSet<TableInfo.Index>(4);
        // Index names, uniqueness and column order must match the CREATE INDEX statements above,
        // or a correctly built database would fail this check.
        _indicesChatMessages.add(new TableInfo.Index("index_chat_messages_hostUid_targetId_conversationType", false, Arrays.asList("hostUid", "targetId", "conversationType")));
        _indicesChatMessages.add(new TableInfo.Index("index_chat_messages_messageId_sequenceId", true, Arrays.asList("messageId", "sequenceId")));
        _indicesChatMessages.add(new TableInfo.Index("index_chat_messages_sequenceId", false, Arrays.asList("sequenceId")));
        _indicesChatMessages.add(new TableInfo.Index("index_chat_messages_versionId", false, Arrays.asList("versionId")));
        final TableInfo _infoChatMessages = new TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
        final TableInfo _existingChatMessages = TableInfo.read(_db, "chat_messages");
        if (! _infoChatMessages.equals(_existingChatMessages)) {
          throw new IllegalStateException("Migration didn't properly handle chat_messages(com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity).\n"
                  + " Expected:\n" + _infoChatMessages + "\n"
                  + " Found:\n" + _existingChatMessages);
        }
      }
    }, "ffd1eab6bcd8c568f7d272d667569ca8", "7a2b40717f92349f91eea429865c7b27");
    // The helper takes the database name from the Room configuration and uses the RoomOpenHelper
    // as its callback, so creation, upgrade and open all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Lists both tables so that a write to either one notifies observers of the queries that read
    // it.
    return new InvalidationTracker(this, "conversations","chat_messages");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, if a delete
      // throws, neither change is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `conversations`");
      _db.execSQL("DELETE FROM `chat_messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the deletes succeeded; the full checkpoint writes
      // the write-ahead log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer transaction that is still open on the connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the common path reads the volatile field without a lock, and only the
   * first callers synchronize and recheck.
   */
  @Override
  public ChatDao getImDao() {
    if (_imDao != null) {
      return _imDao;
    } else {
      synchronized(this) {
        if(_imDao == null) {
          _imDao = new ChatDaoImpl(this);
        }
        return _imDao;
      }
    }
  }
}
