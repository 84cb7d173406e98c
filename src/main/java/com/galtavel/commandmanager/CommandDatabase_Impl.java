/*
 * Supplies the concrete Room database: it creates the schema, checks an existing schema against
 * the expected one, hands out lazily created DAOs, tracks table changes and can empty every table.
 * createOpenHelper wires a delegate into Room's open helper. On each open the delegate stores the
 * connection, turns foreign keys on and starts invalidation tracking, and only then runs the
 * registered callbacks, which include the state reset from CommandDatabase. The DAO getters share
 * one lock on this instance, and each keeps its object in a volatile field, so each field is
 * filled once and then reused.
 */
package com.galtavel.commandmanager;

import android.os.Build;


import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.command.dao.CommandDao;
import app.command.dao.CommandDependencyDao;
import app.command.dao.CommandDependencyDaoImpl;
import app.command.dao.CommandSingleNameDao;
import app.command.dao.CommandSingleNameDaoImpl;
import app.command.dao.CommandSpecDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CommandDatabase_Impl extends CommandDatabase {
    /**
     * Cached DAO, created on first use by its getter; volatile so a thread that skips the lock
     * sees a fully built object rather than a partly constructed one.
     */
    public volatile CommandSingleNameDao commandSpecDao;

    public volatile CommandDependencyDao dependencyDao;

    public volatile CommandDao commandTagDao;

    public volatile CommandSingleNameDao singleNameDao;

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second check under
     * the lock stops two threads that both saw null from each building a CommandDependencyDaoImpl.
     * The other three getters follow the same pattern.
     */
    @Override
    public CommandDependencyDao getDependencyDao() {
        if (this.dependencyDao != null) {
            return this.dependencyDao;
        } else {
            synchronized (this) {
                if (this.dependencyDao == null) {
                    this.dependencyDao = new CommandDependencyDaoImpl(this);
                }

                return this.dependencyDao;
            }
        }
    }

    /**
     * Builds a CommandSingleNameDaoImpl kept in commandSpecDao; getSingleNameDao builds its own
     * CommandSingleNameDaoImpl in singleNameDao, so these two getters never return the same
     * object.
     */
    @Override
    public CommandSingleNameDao getCommandSpecDao() {
        if (this.commandSpecDao != null) {
            return this.commandSpecDao;
        } else {
            synchronized (this) {
                if (this.commandSpecDao == null) {
                    this.commandSpecDao = new CommandSingleNameDaoImpl(this);
                }

                return this.commandSpecDao;
            }
        }
    }

    /**
     * Returns a CommandSpecDaoImpl typed as CommandDao.
     */
    @Override
    public CommandDao getCommandTagDao() {
        if (this.commandTagDao != null) {
            return this.commandTagDao;
        } else {
            synchronized (this) {
                if (this.commandTagDao == null) {
                    this.commandTagDao = new CommandSpecDaoImpl(this);
                }

                return this.commandTagDao;
            }
        }
    }


    @Override
    public CommandSingleNameDao getSingleNameDao() {
        if (this.singleNameDao != null) {
            return this.singleNameDao;
        } else {
            synchronized (this) {
                if (this.singleNameDao == null) {
                    this.singleNameDao = new CommandSingleNameDaoImpl(this);
                }

                return this.singleNameDao;
            }
        }
    }

    /**
     * The version 1 and the two hashes after the delegate are what Room checks the opened file
     * against; the first hash is also written into room_master_table by createAllTables, so those
     * two strings must stay identical.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // CommandSpec is the parent table: its text id is the key the other three tables
                // reference, and state is stored as an integer, which is the column the open
                // callback resets.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandSpec` (`id` TEXT NOT NULL, `work_id` TEXT, `priority_strategy` TEXT NOT NULL, `execution_strategy` TEXT NOT NULL, `repetition_strategy` TEXT NOT NULL, `timing_strategy` TEXT NOT NULL, `constraints_strategy` TEXT NOT NULL, `command_class_name` TEXT NOT NULL, `input_class_name` TEXT NOT NULL, `input` TEXT NOT NULL, `output` TEXT NOT NULL, `state` INTEGER NOT NULL, `command_type` TEXT NOT NULL, `end_exe_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // A dependency row links two CommandSpec ids. The composite key forbids duplicate
                // pairs, and both foreign keys cascade, so deleting a spec removes the link and
                // changing its id updates the link, whichever side it is on. The cascades act only
                // while foreign keys are on, which onOpen ensures.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandDependency` (`command_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`command_spec_id`, `prerequisite_id`), FOREIGN KEY(`command_spec_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Each side of a dependency gets its own index, so lookups from either column, and
                // the foreign-key work on CommandSpec deletes, need not scan the table.
                _db.execSQL("CREATE  INDEX `index_CommandDependency_command_spec_id` ON `CommandDependency` (`command_spec_id`)");
                _db.execSQL("CREATE  INDEX `index_CommandDependency_prerequisite_id` ON `CommandDependency` (`prerequisite_id`)");
                // A spec can carry many tags and a tag can mark many specs; the (tag,
                // command_spec_id) key only blocks repeating the same pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandTag` (`tag` TEXT NOT NULL, `command_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `command_spec_id`), FOREIGN KEY(`command_spec_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_CommandTag_command_spec_id` ON `CommandTag` (`command_spec_id`)");

                // Same shape as CommandTag, keyed by (name, command_spec_id), so one name can
                // still point at several specs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandSingleName` (`name` TEXT NOT NULL, `command_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `command_spec_id`), FOREIGN KEY(`command_spec_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_CommandSingleName_command_spec_id` ON `CommandSingleName` (`command_spec_id`)");


                // Room's bookkeeping table: the single row with id 42 holds the schema hash that
                // later opens compare against.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7a67eca0fe8181eb0a5a7c050151fed')");
            }

            // Drops the four entity tables, and their indexes go with them; room_master_table is
            // left in place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `CommandSpec`");
                _db.execSQL("DROP TABLE IF EXISTS `CommandDependency`");
                _db.execSQL("DROP TABLE IF EXISTS `CommandTag`");
                _db.execSQL("DROP TABLE IF EXISTS `CommandSingleName`");
            }

            // Runs after createAllTables on a fresh file and forwards to every callback added
            // through the builder, in the order they were registered.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (CommandDatabase_Impl.this.mCallbacks != null) {
                    int _size = CommandDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        CommandDatabase_Impl.this.mCallbacks.get(_i)
                                .onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {

                // Stored before anything else, so later work through this database object reaches
                // this connection.
                CommandDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                CommandDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // The registered callbacks run last, including the one from
                // createResetStatesCallback, so the state reset sees a fully set-up connection.
                if (CommandDatabase_Impl.this.mCallbacks != null) {
                    int _size = CommandDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        CommandDatabase_Impl.this.mCallbacks.get(_i)
                                .onOpen(_db);
                    }
                }

            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file, in the order CommandSpec, CommandDependency,
            // CommandTag, CommandSingleName. The first mismatch throws with both descriptions, and
            // later tables are not checked. Any change to the CREATE statements above has to be
            // mirrored here, or validation throws.
            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsCommandSpec = new HashMap(15);
                // The last argument is the column's position in the primary key, with 0 meaning it
                // is not part of the key; CommandSpec's only key column is id, while the link
                // tables below number their two key columns 1 and 2.
                _columnsCommandSpec.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsCommandSpec.put("work_id", new TableInfo.Column("work_id", "TEXT", false, 0));
                _columnsCommandSpec.put("priority_strategy", new TableInfo.Column("priority_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("execution_strategy", new TableInfo.Column("execution_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("repetition_strategy", new TableInfo.Column("repetition_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("timing_strategy", new TableInfo.Column("timing_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("constraints_strategy", new TableInfo.Column("constraints_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("command_class_name", new TableInfo.Column("command_class_name", "TEXT", true, 0));
                _columnsCommandSpec.put("input_class_name", new TableInfo.Column("input_class_name", "TEXT", true, 0));
                _columnsCommandSpec.put("input", new TableInfo.Column("input", "TEXT", true, 0));
                _columnsCommandSpec.put("output", new TableInfo.Column("output", "TEXT", true, 0));
                _columnsCommandSpec.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsCommandSpec.put("command_type", new TableInfo.Column("command_type", "TEXT", true, 0));
                _columnsCommandSpec.put("end_exe_time", new TableInfo.Column("end_exe_time", "INTEGER", true, 0));
                _columnsCommandSpec.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0));
                // CommandSpec declares no foreign keys or indexes of its own, so both sets stay
                // empty, and the file must have none either.
                HashSet<TableInfo.ForeignKey> _foreignKeysCommandSpec = new HashSet(0);
                HashSet<TableInfo.Index> _indicesCommandSpec = new HashSet(0);
                TableInfo _infoCommandSpec = new TableInfo("CommandSpec", _columnsCommandSpec, _foreignKeysCommandSpec, _indicesCommandSpec);
                TableInfo _existingCommandSpec = TableInfo.read(_db, "CommandSpec");
                if (!_infoCommandSpec.equals(_existingCommandSpec)) {
                    throw new IllegalStateException("Migration didn't properly handle CommandSpec(com.galtavel.commandmanager.model.CommandSpec).\n Expected:\n" + _infoCommandSpec + "\n Found:\n" + _existingCommandSpec);
                } else {
                    HashMap<String, TableInfo.Column> _columnsCommandDependency = new HashMap(2);
                    _columnsCommandDependency.put("command_spec_id", new TableInfo.Column("command_spec_id", "TEXT", true, 1));
                    _columnsCommandDependency.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2));
                    HashSet<TableInfo.ForeignKey> _foreignKeysCommandDependency = new HashSet(2);
                    TableInfo.ForeignKey _foreignKey;
                    // The ForeignKey arguments are the parent table, the ON DELETE and ON UPDATE
                    // actions, and then the child and parent columns; they must match the CREATE
                    // statement exactly.
                    _foreignKeysCommandDependency.add(_foreignKey = new TableInfo.ForeignKey("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("command_spec_id"), Arrays.asList("id")));
                    _foreignKeysCommandDependency.add(new TableInfo.ForeignKey("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                    HashSet<TableInfo.Index> _indicesCommandDependency = new HashSet(2);
                    // The false marks the index as not unique.
                    _indicesCommandDependency.add(new TableInfo.Index("index_CommandDependency_command_spec_id", false, Arrays.asList("command_spec_id")));
                    _indicesCommandDependency.add(new TableInfo.Index("index_CommandDependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
                    TableInfo _infoCommandDependency = new TableInfo("CommandDependency", _columnsCommandDependency, _foreignKeysCommandDependency, _indicesCommandDependency);
                    TableInfo _existingCommandDependency = TableInfo.read(_db, "CommandDependency");
                    if (!_infoCommandDependency.equals(_existingCommandDependency)) {
                        throw new IllegalStateException("Migration didn't properly handle CommandDependency(com.galtavel.commandmanager.model.CommandDependency).\n Expected:\n" + _infoCommandDependency + "\n Found:\n" + _existingCommandDependency);
                    } else {
                        HashMap<String, TableInfo.Column> _columnsCommandTag = new HashMap(2);
                        _columnsCommandTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 1));
                        _columnsCommandTag.put("command_spec_id", new TableInfo.Column("command_spec_id", "TEXT", true, 2));
                        HashSet<TableInfo.ForeignKey> _foreignKeysCommandTag = new HashSet(1);
                        _foreignKeysCommandTag.add(new TableInfo.ForeignKey("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("command_spec_id"), Arrays.asList("id")));
                        HashSet<TableInfo.Index> _indicesCommandTag = new HashSet(1);
                        _indicesCommandTag.add(new TableInfo.Index("index_CommandTag_command_spec_id", false, Arrays.asList("command_spec_id")));
                        TableInfo _infoCommandTag = new TableInfo("CommandTag", _columnsCommandTag, _foreignKeysCommandTag, _indicesCommandTag);
                        TableInfo _existingCommandTag = TableInfo.read(_db, "CommandTag");
                        if (!_infoCommandTag.equals(_existingCommandTag)) {
                            throw new IllegalStateException("Migration didn't properly handle CommandTag(com.galtavel.commandmanager.model.CommandTag).\n Expected:\n" + _infoCommandTag + "\n Found:\n" + _existingCommandTag);
                        } else {
                            HashMap<String, TableInfo.Column> _columnsCommandSingleName = new HashMap(2);
                            _columnsCommandSingleName.put("name", new TableInfo.Column("name", "TEXT", true, 1));
                            _columnsCommandSingleName.put("command_spec_id", new TableInfo.Column("command_spec_id", "TEXT", true, 2));
                            HashSet<TableInfo.ForeignKey> _foreignKeysCommandSingleName = new HashSet(1);
                            _foreignKeysCommandSingleName.add(new TableInfo.ForeignKey("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("command_spec_id"), Arrays.asList("id")));
                            HashSet<TableInfo.Index> _indicesCommandSingleName = new HashSet(1);
                            _indicesCommandSingleName.add(new TableInfo.Index("index_CommandSingleName_command_spec_id", false, Arrays.asList("command_spec_id")));
                            TableInfo _infoCommandSingleName = new TableInfo("CommandSingleName", _columnsCommandSingleName, _foreignKeysCommandSingleName, _indicesCommandSingleName);
                            TableInfo _existingCommandSingleName = TableInfo.read(_db, "CommandSingleName");
                            if (!_infoCommandSingleName.equals(_existingCommandSingleName)) {
                                throw new IllegalStateException("Migration didn't properly handle CommandSingleName(com.galtavel.commandmanager.model.CommandSingleName).\n Expected:\n" + _infoCommandSingleName + "\n Found:\n" + _existingCommandSingleName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // After a migration Room removes FTS content sync triggers through DBUtil; the
                // delegate does nothing before a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }
        }, "c7a67eca0fe8181eb0a5a7c050151fed", "bf606015f525fbac3a6a3ca4107d4583");
        // Hands the Room open helper to the configured factory as the SQLite callback, so create,
        // upgrade and open events on the file named in config reach the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * No shadow tables or views exist, so both maps are empty and only the four entity tables are
     * watched for changes.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CommandSpec", "CommandDependency", "CommandTag","CommandSingleName");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread unless main-thread queries were allowed when the database was
        // built, as in the in-memory build.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;

        try {
            // Below API 21 foreign keys are switched off entirely. SQLite ignores changes to
            // foreign_keys inside a transaction, so this has to happen before super.beginTransaction().
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }

            super.beginTransaction();
            // From API 21 the checks are deferred instead of disabled. defer_foreign_keys turns
            // itself off at each COMMIT or ROLLBACK, so it is set after super.beginTransaction() and needs no
            // reset.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }

            // CommandSpec is emptied while other tables may still reference it; with checks off or
            // deferred to commit, this succeeds because every table is empty by commit time.
            _db.execSQL("DELETE FROM `CommandSpec`");
            _db.execSQL("DELETE FROM `CommandDependency`");
            _db.execSQL("DELETE FROM `CommandTag`");
            _db.execSQL("DELETE FROM `CommandSingleName`");
            // Without this call, endTransaction rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs even if a delete throws, so the transaction is always ended
            // (rolled back in that case), and below API 21 foreign keys are switched back on so
            // the connection is not left without checks.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }

            // The full checkpoint copies the write-ahead log into the main file, and its cursor is
            // closed at once because only the side effect matters. VACUUM then shrinks the file,
            // but SQLite refuses VACUUM inside a transaction, so it is skipped while the caller
            // still holds an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }
}
