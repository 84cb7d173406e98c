/*
 * Declares the Room database over the conversation and chat-message tables at schema version 1,
 * and exposes its single DAO through getImDao.
 */
package com.obronix.common.newimcomponent.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.chat.dao.ChatDao;

import com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity;
import com.obronix.common.newimcomponent.db.table.ConversationTableEntity;

@Database(entities = {ConversationTableEntity.class, ChatMsgTableEntity.class}, version = 1, exportSchema = false)
public abstract class ImDatabase extends RoomDatabase {

    public abstract ChatDao getImDao();

}
