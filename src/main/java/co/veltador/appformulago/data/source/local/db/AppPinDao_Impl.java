/*
 * Reads and writes the app pin table for coroutine callers. Inserts go through an adapter that
 * replaces any row with the same id. Both deletes share one helper that runs a reusable statement
 * in a transaction. getAllPinApps returns a Flow that re-runs its query whenever Room reports that
 * the table changed, and every write suspends through CoroutinesRoom.execute.
 */
package co.veltador.appformulago.data.source.local.db;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import co.veltador.appformulago.data.source.local.db.models.AppPinEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the AppPinEntity table (launcher-shortcut pins), written in the style of Room's
 * generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppPinDao_Impl implements AppPinDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppPinEntity> __insertionAdapterOfAppPinEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppPinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppPinEntity = new EntityInsertionAdapter<AppPinEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting an existing id overwrite its createdAt instead of failing on
        // the primary key.
        return "INSERT OR REPLACE INTO `AppPinEntity` (`id`,`createdAt`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppPinEntity value) {
        // Indexes 1 and 2 match the placeholder order, id then createdAt, in the query above.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getCreatedAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM AppPinEntity WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM AppPinEntity";
      }
    };
  }

  @Override
  public Object insert(final AppPinEntity appPinEntity, Continuation<? super Unit> continuation) {
    // The true flag makes Room run the block on its transaction dispatcher rather than on the
    // caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppPinEntity.insert(appPinEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final String id, Continuation<? super Unit> continuation) {
    return execute(__preparedStmtOfDelete, id, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    // A null id leaves the statement unbound, which fits the delete-all query because it has no
    // placeholder.
    return execute(__preparedStmtOfDeleteAll, null, continuation);
  }

  private Object execute(final SharedSQLiteStatement statement, final String id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out a shared compiled statement, and release in finally returns it even
        // when the update throws.
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (id != null) {
          _stmt.bindString(1, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          statement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<AppPinEntity>> getAllPinApps() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppPinEntity ORDER BY createdAt DESC", 0);
    // false means no transaction. The table name tells Room which invalidations start a new query,
    // so each insert or delete re-emits the full list, newest first.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AppPinEntity"}, new Callable<List<AppPinEntity>>() {
      @Override
      public List<AppPinEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized by the cursor count; an empty table yields an empty list, not null.
          final List<AppPinEntity> _result = new ArrayList<AppPinEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Columns are looked up by name, so a missing column throws instead of reading the
            // wrong index.
            _result.add(new AppPinEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("id")), _cursor.getLong(_cursor.getColumnIndexOrThrow("createdAt"))));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query goes back to Room's pool only when this callable is collected, since the Flow
        // may run it many times.
        _statement.release();
      }
    });
  }

  // No field of the pin entity needs a type converter, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
