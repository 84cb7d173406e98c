/*
 * Implements the name-row DAO on a RoomDatabase: inserts go through an EntityInsertionAdapter
 * inside a transaction, and hasNoSingleName runs a pooled one-parameter count query and maps its
 * single integer column to a boolean.
 */
package app.command.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomSQLiteQuery;

public final class CommandSingleNameDaoImpl implements CommandSingleNameDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CommandSingleName> __insertionAdapterOfCommandSingleName;

    public CommandSingleNameDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommandSingleName = new EntityInsertionAdapter<CommandSingleName>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a repeated (name, command_spec_id) pair fail the
                // statement, so insert throws instead of adding a second row.
                return "INSERT OR ABORT INTO `CommandSingleName`(`name`,`command_spec_id`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CommandSingleName value) {
                // Bind positions 1 and 2 must follow the column order name, command_spec_id
                // written in createQuery.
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
        // The insert runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only if the insert did not throw.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCommandSingleName.insert(commandSingleName);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean hasNoSingleName(final String id) {
        final String _sql = "SELECT COUNT(*)=0 FROM CommandSingleName WHERE command_spec_id =?";
        // The pooled statement holds one bind slot for the single ? and is handed back to the pool
        // in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and command_spec_id = NULL is never true, so the count is 0
        // and the method returns true.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // COUNT(*)=0 gives 1 when the spec has no name row and 0 otherwise. Example: a spec
            // with one name row counts 1, the expression is 0, and the method returns false, which
            // sends it down the unique path in CommandDispatcher; an empty cursor also yields
            // false.
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result != 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
