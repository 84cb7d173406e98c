/*
 * Implements the dependency DAO directly on a RoomDatabase. The insert goes through an
 * EntityInsertionAdapter inside a transaction, and each query acquires a pooled RoomSQLiteQuery,
 * binds the id as parameter 1, runs it through DBUtil.query and closes the cursor and releases the
 * statement in finally. The boolean queries read one integer column, where nonzero means true, and
 * the list queries collect column 0 of every row in cursor order.
 */
package app.command.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class CommandDependencyDaoImpl implements CommandDependencyDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CommandDependency> __insertionAdapterOfCommandDependency;

    /**
     * The adapter is built once per DAO; for each entity passed to insert it uses the statement
     * text from createQuery and fills it through bind.
     */
    public CommandDependencyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommandDependency = new EntityInsertionAdapter<CommandDependency> (__db) {
            @Override
            public String createQuery() {
                // With INSERT OR ABORT a row repeating an existing (command_spec_id,
                // prerequisite_id) pair makes SQLite abort the statement, and the exception leaves
                // insert before setTransactionSuccessful.
                return "INSERT OR ABORT INTO `CommandDependency`(`command_spec_id`,`prerequisite_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommandDependency value) {
                // Parameter 1 must stay command_spec_id and parameter 2 prerequisite_id to match
                // the column order in createQuery.
                if (value.commandSpecId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.commandSpecId);
                }
                if (value.prerequisiteId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.prerequisiteId);
                }
            }
        };
    }

    @Override
    public void insert(CommandDependency dependency) {
        // The insert runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only if the insert did not throw,
        // and g() runs in finally either way.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCommandDependency.insert(dependency);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public boolean hasDependents(String id) {
        // The 1 is the number of bind parameters, one for the single ?; the statement comes from a
        // shared pool, which is why the finally block releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*)>0 FROM commanddependency WHERE prerequisite_id=?", 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and prerequisite_id = NULL is never true, so the count is 0
        // and the method returns false.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            // COUNT(*)>0 yields one row holding 1 or 0. Example: two rows naming id as
            // prerequisite give COUNT 2, the expression 1, and true; an empty cursor leaves 0, so
            // false.
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result != 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getPrerequisiteIds(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT prerequisite_id FROM commanddependency WHERE command_spec_id=?", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            // getCount() only presizes the list; no matching rows give an empty list, never null,
            // and a null id matches no rows.
            List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getDependentIds(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT command_spec_id FROM commanddependency WHERE prerequisite_id=?", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean isReady(String id) {
        // Example: a spec whose prerequisites are A in state 2 and B in another state matches B's
        // row, so COUNT(*)=0 is 0 and the method returns false; once B reaches state 2 the count
        // drops to 0, the expression becomes 1, and it returns true.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*)=0 FROM commanddependency WHERE command_spec_id=? AND prerequisite_id IN (SELECT id FROM CommandSpec WHERE state!=2)", 1);
        int _argIndex = 1;
        // A null id matches no dependency row, so the count is 0 and the method returns true.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result != 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
