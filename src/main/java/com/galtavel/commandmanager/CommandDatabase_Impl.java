package com.galtavel.commandmanager;

import android.os.Build;

import androidx.room.RoomDatabase;

import d.a0.e0;
import d.a0.t_2;
import d.a0.u0.h_2;
import d.c0.a.c_2;
import d.c0.a.d_2;

import app.command.dao.CommandDao;
import app.command.dao.CommandDependencyDao;
import app.command.dao.CommandDependencyDaoImpl;
import app.command.dao.CommandSingleNameDao;
import app.command.dao.CommandSingleNameDaoImpl;
import app.command.dao.CommandSpecDaoImpl;
import app.command.core.dao.SingleNameDao;
import app.command.core.dao.SingleNameDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * DAOs are created lazily, one instance per database, using double-checked locking.
 */
public final class CommandDatabase_Impl extends CommandDatabase {
    /**
     * These fields must stay volatile: otherwise another thread could see a non-null reference
     * before the DAO's constructor writes are visible.
     */
    public volatile CommandSingleNameDao commandSpecDao;

    public volatile CommandDependencyDao dependencyDao;

    public volatile CommandDao commandTagDao;

    public volatile SingleNameDao singleNameDao;

    @Override
    public CommandDependencyDao getDependencyDao() {
        if (this.dependencyDao != null) {
            return this.dependencyDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so two threads racing past the first check still
                // create only one DAO.
                if (this.dependencyDao == null) {
                    this.dependencyDao = new CommandDependencyDaoImpl(this);
                }

                return this.dependencyDao;
            }
        }
    }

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
    public SingleNameDao getSingleNameDao() {
        if (this.singleNameDao != null) {
            return this.singleNameDao;
        } else {
            synchronized (this) {
                if (this.singleNameDao == null) {
                    this.singleNameDao = new SingleNameDaoImpl(this);
                }

                return this.singleNameDao;
            }
        }
    }

    @Override
    public d_2 a(d.a0.d_2 config) {
        // The 1 given here must match version = 1 on CommandDatabase.
        e0 _openHelper = new e0(config, new e0.a_2(1) {
            @Override
            public void a(c_2 _db) {
                // These column names, types, NOT NULL flags and keys must match what h() expects
                // below; any difference makes h() throw on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandSpec` (`id` TEXT NOT NULL, `work_id` TEXT, `priority_strategy` TEXT NOT NULL, `execution_strategy` TEXT NOT NULL, `repetition_strategy` TEXT NOT NULL, `timing_strategy` TEXT NOT NULL, `constraints_strategy` TEXT NOT NULL, `command_class_name` TEXT NOT NULL, `input_class_name` TEXT NOT NULL, `input` TEXT NOT NULL, `output` TEXT NOT NULL, `state` INTEGER NOT NULL, `command_type` TEXT NOT NULL, `end_exe_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandDependency` (`command_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`command_spec_id`, `prerequisite_id`), FOREIGN KEY(`command_spec_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_CommandDependency_command_spec_id` ON `CommandDependency` (`command_spec_id`)");
                _db.execSQL("CREATE  INDEX `index_CommandDependency_prerequisite_id` ON `CommandDependency` (`prerequisite_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandTag` (`tag` TEXT NOT NULL, `command_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `command_spec_id`), FOREIGN KEY(`command_spec_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_CommandTag_command_spec_id` ON `CommandTag` (`command_spec_id`)");

                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandSingleName` (`name` TEXT NOT NULL, `command_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `command_spec_id`), FOREIGN KEY(`command_spec_id`) REFERENCES `CommandSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_CommandSingleName_command_spec_id` ON `CommandSingleName` (`command_spec_id`)");


                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash string passed to e0 below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7a67eca0fe8181eb0a5a7c050151fed')");
            }

            @Override
            public void b(c_2 _db) {
                // Drops all four tables and their data; room_master_table is kept.
                _db.execSQL("DROP TABLE IF EXISTS `CommandSpec`");
                _db.execSQL("DROP TABLE IF EXISTS `CommandDependency`");
                _db.execSQL("DROP TABLE IF EXISTS `CommandTag`");
                _db.execSQL("DROP TABLE IF EXISTS `CommandSingleName`");
            }

            @Override
            public void c(c_2 _db) {
                // h may be null when no callbacks are registered, and then nothing runs.
                if (CommandDatabase_Impl.this.h != null) {
                    int _size = CommandDatabase_Impl.this.h.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.b) CommandDatabase_Impl.this.h.get(_i))
                                .a(_db);
                    }
                }

            }

            @Override
            public void d(c_2 _db) {

                CommandDatabase_Impl.this.a = _db;
                // SQLite turns foreign keys off by default for each connection. Enabling them
                // here, before the callbacks' c runs, makes the cascades apply to anything those
                // callbacks write.
                _db.execSQL("PRAGMA foreign_keys = ON");
                CommandDatabase_Impl.this.a(_db);
                if (CommandDatabase_Impl.this.h != null) {
                    int _size = CommandDatabase_Impl.this.h.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.b) CommandDatabase_Impl.this.h.get(_i))
                                .c(_db);
                    }
                }

            }

            // Compares each table on disk with the expected shape, in the order CommandSpec,
            // CommandDependency, CommandTag, CommandSingleName, and throws at the first mismatch.
            // In each column entry, the boolean is NOT NULL and the int is the position in the
            // primary key, with 0 meaning not a key column. For example, id is 1, and
            // prerequisite_id is 2 in its two-column key.
            @Override
            public void h(c_2 _db) {
                // Initial capacity 15 equals the number of CommandSpec columns.
                HashMap<String, h_2.a_2> _columnsCommandSpec = new HashMap(15);
                _columnsCommandSpec.put("id", new h_2.a_2("id", "TEXT", true, 1));
                _columnsCommandSpec.put("work_id", new h_2.a_2("work_id", "TEXT", false, 0));
                _columnsCommandSpec.put("priority_strategy", new h_2.a_2("priority_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("execution_strategy", new h_2.a_2("execution_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("repetition_strategy", new h_2.a_2("repetition_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("timing_strategy", new h_2.a_2("timing_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("constraints_strategy", new h_2.a_2("constraints_strategy", "TEXT", true, 0));
                _columnsCommandSpec.put("command_class_name", new h_2.a_2("command_class_name", "TEXT", true, 0));
                _columnsCommandSpec.put("input_class_name", new h_2.a_2("input_class_name", "TEXT", true, 0));
                _columnsCommandSpec.put("input", new h_2.a_2("input", "TEXT", true, 0));
                _columnsCommandSpec.put("output", new h_2.a_2("output", "TEXT", true, 0));
                _columnsCommandSpec.put("state", new h_2.a_2("state", "INTEGER", true, 0));
                _columnsCommandSpec.put("command_type", new h_2.a_2("command_type", "TEXT", true, 0));
                _columnsCommandSpec.put("end_exe_time", new h_2.a_2("end_exe_time", "INTEGER", true, 0));
                _columnsCommandSpec.put("add_time", new h_2.a_2("add_time", "INTEGER", true, 0));
                // CommandSpec declares no foreign keys or indices, so both sets must stay empty to
                // match.
                HashSet<h_2.b> _foreignKeysCommandSpec = new HashSet(0);
                HashSet<h_2.d_2> _indicesCommandSpec = new HashSet(0);
                h_2 _infoCommandSpec = new h_2("CommandSpec", _columnsCommandSpec, _foreignKeysCommandSpec, _indicesCommandSpec);
                h_2 _existingCommandSpec = h_2.a(_db, "CommandSpec");
                if (!_infoCommandSpec.equals(_existingCommandSpec)) {
                    throw new IllegalStateException("Migration didn't properly handle CommandSpec(com.galtavel.commandmanager.model.CommandSpec).\n Expected:\n" + _infoCommandSpec + "\n Found:\n" + _existingCommandSpec);
                } else {
                    HashMap<String, h_2.a_2> _columnsCommandDependency = new HashMap(2);
                    _columnsCommandDependency.put("command_spec_id", new h_2.a_2("command_spec_id", "TEXT", true, 1));
                    _columnsCommandDependency.put("prerequisite_id", new h_2.a_2("prerequisite_id", "TEXT", true, 2));
                    HashSet<h_2.b> _foreignKeysCommandDependency = new HashSet(2);
                    h_2.b _foreignKey;
                    _foreignKeysCommandDependency.add(_foreignKey = new h_2.b("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("command_spec_id"), Arrays.asList("id")));
                    _foreignKeysCommandDependency.add(new h_2.b("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                    HashSet<h_2.d_2> _indicesCommandDependency = new HashSet(2);
                    _indicesCommandDependency.add(new h_2.d_2("index_CommandDependency_command_spec_id", false, Arrays.asList("command_spec_id")));
                    _indicesCommandDependency.add(new h_2.d_2("index_CommandDependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
                    h_2 _infoCommandDependency = new h_2("CommandDependency", _columnsCommandDependency, _foreignKeysCommandDependency, _indicesCommandDependency);
                    h_2 _existingCommandDependency = h_2.a(_db, "CommandDependency");
                    if (!_infoCommandDependency.equals(_existingCommandDependency)) {
                        throw new IllegalStateException("Migration didn't properly handle CommandDependency(com.galtavel.commandmanager.model.CommandDependency).\n Expected:\n" + _infoCommandDependency + "\n Found:\n" + _existingCommandDependency);
                    } else {
                        HashMap<String, h_2.a_2> _columnsCommandTag = new HashMap(2);
                        _columnsCommandTag.put("tag", new h_2.a_2("tag", "TEXT", true, 1));
                        _columnsCommandTag.put("command_spec_id", new h_2.a_2("command_spec_id", "TEXT", true, 2));
                        HashSet<h_2.b> _foreignKeysCommandTag = new HashSet(1);
                        _foreignKeysCommandTag.add(new h_2.b("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("command_spec_id"), Arrays.asList("id")));
                        HashSet<h_2.d_2> _indicesCommandTag = new HashSet(1);
                        _indicesCommandTag.add(new h_2.d_2("index_CommandTag_command_spec_id", false, Arrays.asList("command_spec_id")));
                        h_2 _infoCommandTag = new h_2("CommandTag", _columnsCommandTag, _foreignKeysCommandTag, _indicesCommandTag);
                        h_2 _existingCommandTag = h_2.a(_db, "CommandTag");
                        if (!_infoCommandTag.equals(_existingCommandTag)) {
                            throw new IllegalStateException("Migration didn't properly handle CommandTag(com.galtavel.commandmanager.model.CommandTag).\n Expected:\n" + _infoCommandTag + "\n Found:\n" + _existingCommandTag);
                        } else {
                            HashMap<String, h_2.a_2> _columnsCommandSingleName = new HashMap(2);
                            _columnsCommandSingleName.put("name", new h_2.a_2("name", "TEXT", true, 1));
                            _columnsCommandSingleName.put("command_spec_id", new h_2.a_2("command_spec_id", "TEXT", true, 2));
                            HashSet<h_2.b> _foreignKeysCommandSingleName = new HashSet(1);
                            _foreignKeysCommandSingleName.add(new h_2.b("CommandSpec", "CASCADE", "CASCADE", Arrays.asList("command_spec_id"), Arrays.asList("id")));
                            HashSet<h_2.d_2> _indicesCommandSingleName = new HashSet(1);
                            _indicesCommandSingleName.add(new h_2.d_2("index_CommandSingleName_command_spec_id", false, Arrays.asList("command_spec_id")));
                            h_2 _infoCommandSingleName = new h_2("CommandSingleName", _columnsCommandSingleName, _foreignKeysCommandSingleName, _indicesCommandSingleName);
                            h_2 _existingCommandSingleName = h_2.a(_db, "CommandSingleName");
                            if (!_infoCommandSingleName.equals(_existingCommandSingleName)) {
                                throw new IllegalStateException("Migration didn't properly handle CommandSingleName(com.galtavel.commandmanager.model.CommandSingleName).\n Expected:\n" + _infoCommandSingleName + "\n Found:\n" + _existingCommandSingleName);
                            }
                        }
                    }
                }
            }

            @Override
            public void e(c_2 _db) {

            }

            @Override
            public void f(c_2 _db) {
                d.a0.u0.c_2.a(_db);
            }
        }, "c7a67eca0fe8181eb0a5a7c050151fed", "bf606015f525fbac3a6a3ca4107d4583");
        d_2.b _sqliteConfig = d_2.b.a(config.b).a(config.c).a(_openHelper).a();
        return config.a.a(_sqliteConfig);
    }

    @Override
    public t_2 f() {
        // There are no shadow tables and no views, so only the four table names are passed.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new t_2(this, _shadowTablesMap, _viewTables, "CommandSpec", "CommandDependency", "CommandTag","CommandSingleName");
    }

    /**
     * Deletes every row from all four tables. It then checkpoints and compacts the file.
     */
    @Override
    public void d() {
        super.a();
        c_2 _db = super.k().D();
        boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;

        try {
            // Below API 21 foreign keys are switched off entirely. SQLite ignores changes to
            // foreign_keys inside a transaction, so this has to happen before super.c().
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }

            super.c();
            // From API 21 the checks are deferred instead of disabled. defer_foreign_keys turns
            // itself off at each COMMIT or ROLLBACK, so it is set after super.c() and needs no
            // reset.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }

            // CommandSpec is deleted first. Cascades and deferred checks keep the child deletes
            // from failing on missing parents.
            _db.execSQL("DELETE FROM `CommandSpec`");
            _db.execSQL("DELETE FROM `CommandDependency`");
            _db.execSQL("DELETE FROM `CommandTag`");
            _db.execSQL("DELETE FROM `CommandSingleName`");
            super.q();
        } finally {
            super.g();
            // Runs in finally so foreign keys come back on even when a DELETE throws.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }

            // A FULL checkpoint copies the write-ahead log into the main file; the result cursor
            // is closed at once.
            _db.g("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while one is still
            // open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }
}
