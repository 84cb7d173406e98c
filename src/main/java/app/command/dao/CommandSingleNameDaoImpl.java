package app.command.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import d.a0.f0;

/**
 * Same binding and cleanup pattern as CommandDependencyDaoImpl.
 */
public final class CommandSingleNameDaoImpl implements CommandSingleNameDao {
    public final RoomDatabase __db;

    public final d.a0.j_2<CommandSingleName> __insertionAdapterOfCommandSingleName;

    public CommandSingleNameDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommandSingleName = new d.a0.j_2<CommandSingleName>(__db) {
            @Override
            public String c() {
                // OR ABORT: a repeated (name, command_spec_id) pair fails rather than being
                // replaced.
                return "INSERT OR ABORT INTO `CommandSingleName`(`name`,`command_spec_id`) VALUES (?,?)";
            }

            @Override
            public void a(final d.c0.a.h_2 stmt, final CommandSingleName value) {
                if (value.name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.name);
                }
                if (value.commandSpecId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.commandSpecId);
                }
            }
        };
    }

    @Override
    public void insert(final CommandSingleName commandSingleName) {
        // The insert runs between c() and g(). q() is reached only if the insert did not throw.
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfCommandSingleName.a(commandSingleName);
            __db.q();
        } finally {
            __db.g();
        }
    }

    @Override
    public boolean hasNoSingleName(final String id) {
        final String _sql = "SELECT COUNT(*)=0 FROM CommandSingleName WHERE command_spec_id =?";
        final f0 _statement = f0.b(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.b();
        final Cursor _cursor = d.a0.u0.c_2.a(__db, _statement, false);
        try {
            final int _result;
            // An aggregate without GROUP BY returns one row. The else branch would read an empty
            // cursor as 0, i.e. false.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result != 0;
        } finally {
            _cursor.close();
            _statement.c();
        }
    }
}
