package com.galtavel.commandmanager;

import android.content.Context;

import androidx.room.RoomDatabase;

import d.a0.c0;
import d.a0.q0;
import androidx.annotation.NonNull;

import app.command.dao.CommandConverters;
import app.command.dao.CommandDao;
import app.command.dao.CommandDependency;
import app.command.dao.CommandDependencyDao;
import app.command.dao.CommandSingleName;
import app.command.dao.CommandSingleNameDao;
import app.command.core.dao.CommandSpec;
import app.command.dao.CommandTag;
import app.command.core.dao.SingleNameDao;

/**
 * Database represents Data source for work
 */
@d.a0.c_2(entities = {CommandSpec.class, CommandDependency.class, CommandTag.class, CommandSingleName.class}, version = 1)
@q0({CommandConverters.class})
public abstract class CommandDatabase extends RoomDatabase {
    // Name of the on-disk database file; the in-memory branch of buildDatabase does not use it.
    public static final String DATABASE_NAME = "com.galtavel.command.db";

    public static CommandDatabase buildDatabase(Context context, boolean useInMemory) {
        return (CommandDatabase) (useInMemory
                ? c0
                .a(context, CommandDatabase.class)
                .a()
                : c0
                .a(context, CommandDatabase.class, DATABASE_NAME))
                .a(createResetStatesCallback())
                .d()
                .b();
    }

    // The returned callback resets command states inside one transaction, so a failure in the
    // UPDATE leaves every row as it was.
    public static RoomDatabase.b createResetStatesCallback() {
        return new RoomDatabase.b() {
            @Override
            public void c(@NonNull d.c0.a.c_2 db) {
                // The base callback runs first, before any rows change.
                super.c(db);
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

    // Any row whose state is 1, 6 or 7 is set back to 0; rows in other states are left alone.
    public static final String RESET_ACTIVE_STATES_SQL =
            "UPDATE CommandSpec SET state=0 WHERE state IN (1, 6, 7)";

    public abstract CommandDependencyDao getDependencyDao();

    public abstract CommandSingleNameDao getCommandSpecDao();

    public abstract CommandDao getCommandTagDao();


    public abstract SingleNameDao getSingleNameDao();
}
