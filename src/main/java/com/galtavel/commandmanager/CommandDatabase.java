/*
 * Declares the Room database over four tables (command specs, their dependencies, tags and single
 * names) and builds it either on disk under DATABASE_NAME or in memory. Both builds attach the
 * same open callback, which sets CommandSpec rows with state 1, 6 or 7 back to 0 each time the
 * database opens. Both also drop and recreate all tables when the schema version changes instead
 * of migrating. The abstract getters hand out DAOs that the concrete subclass creates.
 */
package com.galtavel.commandmanager;

import android.content.Context;

import androidx.room.RoomDatabase;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.annotation.NonNull;

import app.command.dao.CommandConverters;
import app.command.dao.CommandDao;
import app.command.dao.CommandDependency;
import app.command.dao.CommandDependencyDao;
import app.command.dao.CommandSingleName;
import app.command.dao.CommandSingleNameDao;
import app.command.dao.CommandSpec;
import app.command.dao.CommandTag;

/**
 * Database represents Data source for work
 */
@Database(entities = {CommandSpec.class, CommandDependency.class, CommandTag.class, CommandSingleName.class}, version = 1)
@TypeConverters({CommandConverters.class})
public abstract class CommandDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "com.galtavel.command.db";

    // Only the in-memory branch allows queries on the main thread; an on-disk database built here
    // rejects main-thread access.
    public static CommandDatabase buildDatabase(Context context, boolean useInMemory) {
        return (useInMemory
                ? Room.inMemoryDatabaseBuilder(context, CommandDatabase.class)
                .allowMainThreadQueries()
                : Room.databaseBuilder(context, CommandDatabase.class, DATABASE_NAME))
                .addCallback(createResetStatesCallback())
                .fallbackToDestructiveMigration()
                .build();
    }

    public static RoomDatabase.Callback createResetStatesCallback() {
        return new RoomDatabase.Callback() {
            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                super.onOpen(db);
                // Runs the reset in its own transaction so the update applies either to every
                // matching row or to none of them.
                db.beginTransaction();
                try {
                    db.execSQL(RESET_ACTIVE_STATES_SQL);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        };
    }

    public static final String RESET_ACTIVE_STATES_SQL =
            "UPDATE CommandSpec SET state=0 WHERE state IN (1, 6, 7)";

    public abstract CommandDependencyDao getDependencyDao();

    public abstract CommandSingleNameDao getCommandSpecDao();

    public abstract CommandDao getCommandTagDao();


    public abstract CommandSingleNameDao getSingleNameDao();
}
