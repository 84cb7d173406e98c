/*
 * Maps CommandSpec rows and their CommandTag links to and from SQLite through a RoomDatabase,
 * converting strategy, state, type and output values with CommandConverters on the way in and out.
 * The constructor builds two insertion adapters and two shared statements once, and later methods
 * either reuse those or build a statement per call. Blocking reads acquire a RoomSQLiteQuery, walk
 * a cursor into new objects, then close the cursor and release the query. The three observe
 * methods instead hand a Callable to the invalidation tracker, which re-runs it whenever a listed
 * table changes. Several queries filter on the stored state integers 2, 3 and 5 and select through
 * the commandtag, CommandSingleName and commanddependency tables by spec id.
 */
package app.command.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.galtavel.commandmanager.CommandInfo;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.CommandOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the CommandSpec table. Every write runs between __db.beginTransaction() and __db.endTransaction() in a
 * try/finally, and __db.setTransactionSuccessful() is reached only when the statement did not throw.
 */
public final class CommandSpecDaoImpl implements CommandDao {
  /**
   * Single database handle used by every method; the adapters and shared statements below are
   * bound to it, and each write opens its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor; its insert call compiles the INSERT from createQuery and fills
   * it through bind() below.
   */
  public final EntityInsertionAdapter<CommandSpec> __insertionAdapterOfCommandSpec;

  /**
   * Built once in the constructor and used only by insertTag.
   */
  public final EntityInsertionAdapter<CommandTag> __insertionAdapterOfCommandTag;

  /**
   * Cached DELETE statement; each use must pair acquire() with release(), as deleteById does in
   * its finally block, so the compiled statement can be reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Cached UPDATE for end_exe_time, acquired and released by updateEndExeTime the same way as the
   * delete statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateEndExeTime;

  /**
   * Builds all four reusable objects against the given database up front; none of them runs SQL
   * until a method uses it.
   */
  public CommandSpecDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommandSpec = new EntityInsertionAdapter<CommandSpec>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order bind() fills them, so placeholder n takes the value
        // bound at index n and adding a column means changing both in step. OR ABORT makes a
        // constraint conflict, such as a clashing key, fail the statement instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `CommandSpec`(`id`,`work_id`,`priority_strategy`,`execution_strategy`,`repetition_strategy`,`timing_strategy`,`constraints_strategy`,`command_class_name`,`input_class_name`,`input`,`output`,`state`,`command_type`,`end_exe_time`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandSpec value) {
        // Android's bindString rejects a null value, so each nullable string goes through bindNull
        // instead.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.workId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.workId);
        }
        // Strategy objects are flattened to text by CommandConverters; a null result from a
        // converter is stored as SQL NULL and later passes back through the matching FromString
        // converter in the full-row readers.
        final String _tmp = CommandConverters.priorityToString(value.priorityStrategy);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = CommandConverters.executionToString(value.executionStrategy);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = CommandConverters.repetitionToString(value.repetitionStrategy);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = CommandConverters.timingToString(value.timingStrategy);
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = CommandConverters.constraintsToString(value.constraintsStrategy);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        if (value.commandClassName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.commandClassName);
        }
        if (value.inputClassName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.inputClassName);
        }
        // input is written with outputToString just like output at index 11, so both columns hold
        // the same text form and both are read back with outputFromString.
        final String _tmp_5 = CommandConverters.outputToString(value.input);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = CommandConverters.outputToString(value.output);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        // state is stored as an integer from stateToInt with no null branch, which is what lets
        // the queries compare state=0 and state NOT IN (2, 3, 5) numerically.
        stmt.bindLong(12, CommandConverters.stateToInt(value.state));
        final String _tmp_7 = CommandConverters.commandTypeToString(value.commandType);
        if (_tmp_7 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_7);
        }
        // The two timestamps go in as longs and are read back with getLong in getById, getByIds
        // and getRunnableCommands.
        stmt.bindLong(14, value.endExeTime);
        stmt.bindLong(15, value.addTime);
      }
    };
    // Writes one tag and spec id pair; both fields are marked @NonNull and bound with bindString,
    // which does not accept null.
    this.__insertionAdapterOfCommandTag = new EntityInsertionAdapter<CommandTag>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes inserting the same pair twice fail, because the two columns form
        // CommandTag's primary key.
        return "INSERT OR ABORT INTO `CommandTag`(`tag`,`command_spec_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandTag value) {
        stmt.bindString(1, value.tag);
        stmt.bindString(2, value.commandSpecId);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CommandSpec WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndExeTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table name is written in lower case; SQLite table names are case-insensitive, so
        // this targets the same CommandSpec table.
        final String _query = "UPDATE commandspec SET end_exe_time=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Builds the IN list to match ids: for ["a","b"] the SQL ends in WHERE id IN (?,?) and acquire
   * reserves two arguments. Rows come back in SQLite's order, not the order of ids, and a repeated
   * id still yields one row. The LiveData re-runs the query only when the commandspec table is
   * invalidated.
   */
  @Override
  public LiveData<List<CommandSpec.CommandSpecRecord>> observeSummariesByIds(List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id, state, output, command_class_name FROM commandspec WHERE id IN (");
    // ids must not be null since size() is called at once; an empty list produces IN (), which
    // SQLite accepts and which matches no row.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // The loop fills indexes 1 to _inputSize, the same count passed to RoomSQLiteQuery.acquire as _argCount.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The bound query is captured by the Callable and re-executed on each invalidation, so it is
    // not released after the first run; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"commandspec"}, false, new Callable<List<CommandSpec.CommandSpecRecord>>() {
      @Override
      public List<CommandSpec.CommandSpecRecord> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, but leaves _statement acquired for
        // the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are resolved by column name and throw if a column is missing, so the SELECT
          // list and these names must change together.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
          final int _cursorIndexOfCommandClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "command_class_name");
          // getCount sizes the list up front; the loop then adds one record per row.
          final List<CommandSpec.CommandSpecRecord> _result = new ArrayList<CommandSpec.CommandSpecRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommandSpec.CommandSpecRecord _item;
            _item = new CommandSpec.CommandSpecRecord();
            _item.id = _cursor.getString(_cursorIndexOfId);
            // intToState reverses the stateToInt conversion used by insert and updateStates.
            _item.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
            _item.output = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfOutput));
            _item.commandClassName = _cursor.getString(_cursorIndexOfCommandClassName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release happens only when this Callable object is finalized, tying the query's lifetime to
      // the LiveData that holds it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the outputs of each spec listed as a prerequisite of id in commanddependency. A spec
   * with no dependency rows gives an empty list, and a null id gives one too because
   * command_spec_id=NULL matches nothing.
   */
  @Override
  public List<CommandOutput> getPrerequisiteOutputs(String id) {
    final String _sql = "SELECT output FROM commandspec WHERE id IN (SELECT prerequisite_id FROM commanddependency WHERE command_spec_id=?)";
    // Using an IN subquery rather than a join means a prerequisite listed twice for the same id
    // still yields its output once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Room's check that this blocking call is not made from inside a suspending transaction on the
    // wrong thread; it runs before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<CommandOutput> _result = new ArrayList<CommandOutput>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommandOutput _item;
        // Column 0 is read directly since the SELECT returns only output.
        _item = CommandConverters.outputFromString(_cursor.getString(0));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are both freed in finally, so an exception from a converter still
      // releases them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns id and decoded state for each spec registered under name in CommandSingleName, with no
   * filter on state; an unknown name gives an empty list.
   */
  @Override
  public List<CommandSpec.CommandSpecIdState> getStatesByName(String name) {
    final String _sql = "SELECT id, state FROM commandspec WHERE id IN (SELECT command_spec_id FROM CommandSingleName WHERE name=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<CommandSpec.CommandSpecIdState> _result = new ArrayList<CommandSpec.CommandSpecIdState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommandSpec.CommandSpecIdState _item;
        _item = new CommandSpec.CommandSpecIdState();
        _item.id = _cursor.getString(_cursorIndexOfId);
        // The state column is read as an int and decoded, so a stored value intToState does not
        // map is handled by that converter.
        _item.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids of specs under tag whose stored state is not 2, 3 or 5. For a tag on three specs
   * with states 0, 2 and 4, the first and last ids come back.
   */
  @Override
  public List<String> getIdsByTag(String tag) {
    // The literals 2, 3 and 5 are the same ones getIdsByName, getUnfinishedIds and
    // getRunnableCommands exclude; changing the state encoding in stateToInt means changing all
    // these literals together.
    final String _sql = "SELECT id FROM commandspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT command_spec_id FROM commandtag WHERE tag=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // getString(0) reads the lone id column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as observeSummariesByIds, but it watches both commandspec and CommandSingleName,
   * so adding or removing a name row re-triggers the query even when no spec row changed.
   */
  @Override
  public LiveData<List<CommandSpec.CommandSpecRecord>> observeSummariesByName(String name) {
    final String _sql = "SELECT id, state, output,command_class_name FROM commandspec WHERE id IN (SELECT command_spec_id FROM CommandSingleName WHERE name=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"commandspec","CommandSingleName"}, false, new Callable<List<CommandSpec.CommandSpecRecord>>() {
      @Override
      public List<CommandSpec.CommandSpecRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
          final int _cursorIndexOfCommandClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "command_class_name");
          final List<CommandSpec.CommandSpecRecord> _result = new ArrayList<CommandSpec.CommandSpecRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommandSpec.CommandSpecRecord _item;
            _item = new CommandSpec.CommandSpecRecord();
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
            _item.output = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfOutput));
            _item.commandClassName = _cursor.getString(_cursorIndexOfCommandClassName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same state filter as getIdsByTag, selecting through CommandSingleName instead of commandtag.
   */
  @Override
  public List<String> getIdsByName(String name) {
    final String _sql = "SELECT id FROM commandspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT command_spec_id FROM CommandSingleName WHERE name=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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

  /**
   * Unlike getIdsByTag, this observer applies no state filter, so specs of any state under the tag
   * are emitted; it re-runs when commandspec or commandtag changes.
   */
  @Override
  public LiveData<List<CommandSpec.CommandSpecRecord>> observeSummariesByTag(String tag) {
    final String _sql = "SELECT id, state, output, command_class_name FROM commandspec WHERE id IN (SELECT command_spec_id FROM commandtag WHERE tag=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"commandspec","commandtag"}, false, new Callable<List<CommandSpec.CommandSpecRecord>>() {
      @Override
      public List<CommandSpec.CommandSpecRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
          final int _cursorIndexOfCommandClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "command_class_name");
          final List<CommandSpec.CommandSpecRecord> _result = new ArrayList<CommandSpec.CommandSpecRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommandSpec.CommandSpecRecord _item;
            _item = new CommandSpec.CommandSpecRecord();
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
            _item.output = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfOutput));
            _item.commandClassName = _cursor.getString(_cursorIndexOfCommandClassName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one full row by id; a missing id returns null instead of throwing.
   */
  @Override
  public CommandSpec getById(String id) {
    final String _sql = "SELECT * FROM CommandSpec WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfPriorityStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_strategy");
      final int _cursorIndexOfExecutionStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "execution_strategy");
      final int _cursorIndexOfRepetitionStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "repetition_strategy");
      final int _cursorIndexOfTimingStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "timing_strategy");
      final int _cursorIndexOfConstraintsStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_strategy");
      final int _cursorIndexOfCommandClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "command_class_name");
      final int _cursorIndexOfInputClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "input_class_name");
      final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
      final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
      final int _cursorIndexOfEndExeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_exe_time");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final CommandSpec _result;
      // moveToFirst reads at most one row; with no match _result stays null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCommandClassName;
        _tmpCommandClassName = _cursor.getString(_cursorIndexOfCommandClassName);
        // id and command_class_name go through the constructor and the remaining columns are
        // assigned afterwards, so this call must follow the constructor's parameter order.
        _result = new CommandSpec(_tmpId,_tmpCommandClassName);
        _result.workId = _cursor.getString(_cursorIndexOfWorkId);
        _result.priorityStrategy = CommandConverters.priorityFromString(_cursor.getString(_cursorIndexOfPriorityStrategy));
        _result.executionStrategy = CommandConverters.executionFromString(_cursor.getString(_cursorIndexOfExecutionStrategy));
        _result.repetitionStrategy = CommandConverters.repetitionFromString(_cursor.getString(_cursorIndexOfRepetitionStrategy));
        _result.timingStrategy = CommandConverters.timingFromString(_cursor.getString(_cursorIndexOfTimingStrategy));
        _result.constraintsStrategy = CommandConverters.constraintsFromString(_cursor.getString(_cursorIndexOfConstraintsStrategy));
        _result.inputClassName = _cursor.getString(_cursorIndexOfInputClassName);
        _result.input = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfInput));
        _result.output = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfOutput));
        _result.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
        _result.commandType = CommandConverters.commandTypeFromString(_cursor.getString(_cursorIndexOfCommandType));
        _result.endExeTime = _cursor.getLong(_cursorIndexOfEndExeTime);
        _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one spec. A conflicting id makes the adapter's OR ABORT statement fail, and __db.setTransactionSuccessful()
   * is then skipped.
   */
  @Override
  public void insert(CommandSpec commandSpec) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failing insert throws out of the try before setTransactionSuccessful, so endTransaction
      // rolls the write back and the exception reaches the caller.
      __insertionAdapterOfCommandSpec.insert(commandSpec);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction wrapper as insert; the tag's command_spec_id refers to a CommandSpec id
   * through CommandTag's foreign key, which SQLite checks when foreign-key enforcement is on.
   */
  @Override
  public void insertTag(CommandTag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommandTag.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared DELETE is bound before the transaction starts and returned in finally after it
   * ends, so the cached statement is released even if the delete throws. CommandTag's foreign key
   * declares an on-delete action for rows pointing at the removed id.
   */
  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL, and id=NULL matches no row, so deleteById(null) deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the decoded state of the first matching row, or null when no spec has that id, so
   * callers can tell a missing spec apart from a stored state.
   */
  @Override
  public CommandInfo.State getStateById(String id) {
    final String _sql = "SELECT state FROM commandspec WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final CommandInfo.State _result;
      if (_cursor.moveToFirst()) {
        _result = CommandConverters.intToState(_cursor.getInt(0));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the count from executeUpdateDelete, which is 0 when no row has that id or when id is
   * null.
   */
  @Override
  public int updateEndExeTime(String id, long endExeTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndExeTime.acquire();
    int _argIndex = 1;
    // Index 1 is end_exe_time and index 2 the id, matching the order of the two placeholders in
    // the shared UPDATE.
    _stmt.bindLong(_argIndex, endExeTime);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndExeTime.release(_stmt);
    }
  }

  /**
   * Loads full rows for a batch of ids. Ids that match nothing shorten the result, and a repeated
   * id appears once: for ["x","y","x"] with only x stored, the array has length 1.
   */
  @Override
  public CommandSpec[] getByIds(List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM CommandSpec WHERE id IN (");
    // ids must not be null; an empty list makes IN (), which returns no rows and an empty array.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfPriorityStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_strategy");
      final int _cursorIndexOfExecutionStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "execution_strategy");
      final int _cursorIndexOfRepetitionStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "repetition_strategy");
      final int _cursorIndexOfTimingStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "timing_strategy");
      final int _cursorIndexOfConstraintsStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_strategy");
      final int _cursorIndexOfCommandClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "command_class_name");
      final int _cursorIndexOfInputClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "input_class_name");
      final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
      final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
      final int _cursorIndexOfEndExeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_exe_time");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      // The array length comes from getCount before iteration; _index then fills slots 0 to
      // count-1 in row order, so no slot is left null.
      final CommandSpec[] _result = new CommandSpec[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final CommandSpec _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCommandClassName;
        _tmpCommandClassName = _cursor.getString(_cursorIndexOfCommandClassName);
        // Each row is built the same way as in getById: constructor for id and class name, then
        // field assignments for the rest.
        _item_1 = new CommandSpec(_tmpId,_tmpCommandClassName);
        _item_1.workId = _cursor.getString(_cursorIndexOfWorkId);
        _item_1.priorityStrategy = CommandConverters.priorityFromString(_cursor.getString(_cursorIndexOfPriorityStrategy));
        _item_1.executionStrategy = CommandConverters.executionFromString(_cursor.getString(_cursorIndexOfExecutionStrategy));
        _item_1.repetitionStrategy = CommandConverters.repetitionFromString(_cursor.getString(_cursorIndexOfRepetitionStrategy));
        _item_1.timingStrategy = CommandConverters.timingFromString(_cursor.getString(_cursorIndexOfTimingStrategy));
        _item_1.constraintsStrategy = CommandConverters.constraintsFromString(_cursor.getString(_cursorIndexOfConstraintsStrategy));
        _item_1.inputClassName = _cursor.getString(_cursorIndexOfInputClassName);
        _item_1.input = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfInput));
        _item_1.output = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfOutput));
        _item_1.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
        _item_1.commandType = CommandConverters.commandTypeFromString(_cursor.getString(_cursorIndexOfCommandType));
        _item_1.endExeTime = _cursor.getLong(_cursorIndexOfEndExeTime);
        _item_1.addTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result[_index] = _item_1;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The LIMIT subquery caps how many state-0 rows come back so that the number of rows not in
   * states 2, 3 or 5 stays within count. With count 5 and three such rows, the limit is MAX(5-3,
   * 0)=2; with seven, MAX(5-7, 0)=0 and the list is empty.
   */
  @Override
  public List<CommandSpec> getRunnableCommands(int count) {
    // State-0 rows are themselves counted by the subquery, since 0 is not in (2, 3, 5): with count
    // 5 and four rows all in state 0, the limit is 1 and one of them is returned. No ORDER BY is
    // given, so the query does not fix which rows fill the limit.
    final String _sql = "SELECT * FROM CommandSpec WHERE state=0 LIMIT (SELECT MAX(?-COUNT(*), 0) FROM CommandSpec WHERE state NOT IN (2, 3, 5))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // count is bound as a long into the subtraction ?-COUNT(*).
    _statement.bindLong(1, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfPriorityStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_strategy");
      final int _cursorIndexOfExecutionStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "execution_strategy");
      final int _cursorIndexOfRepetitionStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "repetition_strategy");
      final int _cursorIndexOfTimingStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "timing_strategy");
      final int _cursorIndexOfConstraintsStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "constraints_strategy");
      final int _cursorIndexOfCommandClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "command_class_name");
      final int _cursorIndexOfInputClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "input_class_name");
      final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
      final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
      final int _cursorIndexOfEndExeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_exe_time");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final List<CommandSpec> _result = new ArrayList<CommandSpec>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommandSpec _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCommandClassName;
        _tmpCommandClassName = _cursor.getString(_cursorIndexOfCommandClassName);
        _item = new CommandSpec(_tmpId,_tmpCommandClassName);
        _item.workId = _cursor.getString(_cursorIndexOfWorkId);
        _item.priorityStrategy = CommandConverters.priorityFromString(_cursor.getString(_cursorIndexOfPriorityStrategy));
        _item.executionStrategy = CommandConverters.executionFromString(_cursor.getString(_cursorIndexOfExecutionStrategy));
        _item.repetitionStrategy = CommandConverters.repetitionFromString(_cursor.getString(_cursorIndexOfRepetitionStrategy));
        _item.timingStrategy = CommandConverters.timingFromString(_cursor.getString(_cursorIndexOfTimingStrategy));
        _item.constraintsStrategy = CommandConverters.constraintsFromString(_cursor.getString(_cursorIndexOfConstraintsStrategy));
        _item.inputClassName = _cursor.getString(_cursorIndexOfInputClassName);
        _item.input = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfInput));
        _item.output = CommandConverters.outputFromString(_cursor.getString(_cursorIndexOfOutput));
        _item.state = CommandConverters.intToState(_cursor.getInt(_cursorIndexOfState));
        _item.commandType = CommandConverters.commandTypeFromString(_cursor.getString(_cursorIndexOfCommandType));
        _item.endExeTime = _cursor.getLong(_cursorIndexOfEndExeTime);
        _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids of all specs whose stored state is not 2, 3 or 5; the query has no parameters, so
   * acquire reserves zero arguments.
   */
  @Override
  public List<String> getUnfinishedIds() {
    final String _sql = "SELECT id FROM commandspec WHERE state NOT IN (2, 3, 5)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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

  /**
   * Builds the statement per call because the number of id placeholders depends on ids.length.
   * Index 1 holds the state and ids fill 2 onward: updateStates(s, "a", "b") compiles UPDATE
   * CommandSpec SET state=? WHERE id IN (?,?) and binds three values. Returns how many rows
   * changed; ids that match nothing are not counted.
   */
  @Override
  public int updateStates(CommandInfo.State state, String... ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE CommandSpec SET state=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    // ids is a varargs array; a call with no ids gives IN (), which updates no row.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // stateToInt gives the same integer form that insert writes, so the filters on 2, 3 and 5
    // treat updated rows like inserted ones.
    _stmt.bindLong(_argIndex, CommandConverters.stateToInt(state));
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same per-call statement shape as updateStates, with work_id at index 1; a null workId binds
   * NULL and clears the column on each matched row.
   */
  @Override
  public int updateWorkId(String workId, String... ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE CommandSpec SET work_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (workId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workId);
    }
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Serialises outputs once and writes that same text to each listed row, returning the
   * changed-row count.
   */
  @Override
  public int updateOutputs(CommandOutput outputs, String... ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE CommandSpec SET output=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null result from outputToString stores SQL NULL, which outputFromString later receives
    // when the row is read.
    final String _tmp = CommandConverters.outputToString(outputs);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returned after setTransactionSuccessful; the finally still runs endTransaction, which
      // commits because success was marked.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
