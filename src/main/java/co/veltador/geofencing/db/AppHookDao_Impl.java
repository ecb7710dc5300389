/*
 * Stores and reads app-hook rows (appId, hookId, teamId) in the appHooks table of a RoomDatabase.
 * Each method except insertBatch takes a Continuation and returns what CoroutinesRoom.execute
 * returns. Reads bind their arguments into a pooled query and map rows through readAll, either via
 * queryList for lists or inline for the single-row lookup. Deletes reuse shared prepared
 * statements inside a write transaction. insertBatch instead runs synchronously on the caller's
 * thread.
 */
package co.veltador.geofencing.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the appHooks table, written in the style of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppHookDao_Impl implements AppHookDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting a hookId that is already stored (hookId is the table's
  // primary key) overwrites that row's appId and teamId instead of failing.
  private final EntityInsertionAdapter<AppHookScheduledEntity> __insertionAdapterOfAppHookScheduledEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAppHooks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppHookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppHookScheduledEntity = new EntityInsertionAdapter<AppHookScheduledEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `appHooks` (`appId`,`hookId`,`teamId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppHookScheduledEntity value) {
        // Indices 1 to 3 follow the column order of the INSERT above: appId, hookId, teamId.
        stmt.bindString(1, value.getAppId());
        stmt.bindString(2, value.getHookId());
        stmt.bindString(3, value.getTeamId());
      }
    };
    this.__preparedStmtOfDeleteAppHooks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM appHooks WHERE appId = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM appHooks";
      }
    };
  }

  @Override
  public void insertBatch(final List<AppHookScheduledEntity> hooks) {
    // The whole batch runs in one transaction. If insert throws, endTransaction runs without
    // setTransactionSuccessful and every row of the batch is rolled back. An empty list commits
    // nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppHookScheduledEntity.insert(hooks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getAllHook(Continuation<? super List<AppHookScheduledEntity>> continuation) {
    // The second argument of acquire is the number of ? placeholders. This pooled query is
    // released by readAll once the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM appHooks", 0);
    return queryList(_statement, continuation);
  }

  @Override
  public Object getAppHooks(final String appId, Continuation<? super List<AppHookScheduledEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM appHooks WHERE appId = ?", 1);
    _statement.bindString(1, appId);
    return queryList(_statement, continuation);
  }

  @Override
  public Object getAppHooksByHookId(final String hookId, final String appId,
      Continuation<? super AppHookScheduledEntity> continuation) {
    // Binds in SQL order, appId first and then hookId, even though the method takes hookId as its
    // first parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM appHooks WHERE appId = ? AND hookId = ?", 2);
    _statement.bindString(1, appId);
    _statement.bindString(2, hookId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AppHookScheduledEntity>() {
      @Override
      public AppHookScheduledEntity call() throws Exception {
        final List<AppHookScheduledEntity> _result = readAll(_statement);
        // hookId is the primary key, so at most one row matches. No match yields null, and
        // otherwise the first row is returned.
        return _result.isEmpty() ? null : _result.get(0);
      }
    }, continuation);
  }

  // This overload omits appId and returns, as a list, every row with the given hookId.
  @Override
  public Object getAppHooksByHookId(final String hookId,
      Continuation<? super List<AppHookScheduledEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM appHooks WHERE hookId = ?", 1);
    _statement.bindString(1, hookId);
    return queryList(_statement, continuation);
  }

  @Override
  public Object deleteAppHooks(final String appId, Continuation<? super Unit> continuation) {
    // The true flag runs the callable inside a transaction context, because this call writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppHooks.acquire();
        _stmt.bindString(1, appId);
        // The delete runs inside its own transaction, so it either commits as a whole or rolls
        // back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, even when the delete throws, so the shared statement
          // can be acquired again by the next call.
          __preparedStmtOfDeleteAppHooks.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Follows the same acquire, transaction and release pattern as deleteAppHooks, but has no
        // argument to bind, so every row is removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Shared by the list reads. The false flag marks the call as a read that needs no transaction.
  private Object queryList(final RoomSQLiteQuery _statement,
      Continuation<? super List<AppHookScheduledEntity>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppHookScheduledEntity>>() {
      @Override
      public List<AppHookScheduledEntity> call() throws Exception {
        return readAll(_statement);
      }
    }, continuation);
  }

  private List<AppHookScheduledEntity> readAll(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfHookId = _cursor.getColumnIndexOrThrow("hookId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
      // Pre-sized to the row count. No matching rows gives an empty list, never null.
      final List<AppHookScheduledEntity> _result = new ArrayList<AppHookScheduledEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new AppHookScheduledEntity(_cursor.getString(_cursorIndexOfAppId),
            _cursor.getString(_cursorIndexOfHookId), _cursor.getString(_cursorIndexOfTeamId)));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even on failure. The released query returns to
      // Room's pool and must not be reused by the caller.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no type converters are needed: all three columns are plain
  // strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
