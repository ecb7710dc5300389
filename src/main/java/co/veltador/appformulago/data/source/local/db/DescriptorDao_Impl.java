/*
 * Reads and writes DescriptorEntity rows through one RoomDatabase, as six string columns addressed
 * by id and grouped by appId. The blocking writes (insertIgnoreConflict, delete, update) run one
 * prebuilt adapter inside a transaction on the calling thread. The suspend methods wrap the same
 * kind of work in a Callable that CoroutinesRoom runs on Room's executors. Lookups by app use
 * byAppId to build the SELECT and query to turn its cursor into entities through readAll. Inserts
 * and the update fill their columns through bindAll, so their placeholder order must match
 * COLUMNS.
 */
package co.veltador.appformulago.data.source.local.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import co.veltador.appformulago.data.source.local.db.models.DescriptorEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the DescriptorEntity table, written in the style of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DescriptorDao_Impl implements DescriptorDao {
  // Column list shared by both inserts; bindAll fills its six placeholders in this order, so
  // adding or moving a column means changing both.
  private static final String COLUMNS = "(`id`,`content`,`appId`,`bundleVersion`,`createdAt`,`lastUpdatedAt`) VALUES (?,?,?,?,?,?)";

  private final RoomDatabase __db;

  // The two insert adapters differ only in conflict policy: this one REPLACEs for
  // insertReplaceConflict, and the _1 one IGNOREs for insertIgnoreConflict.
  private final EntityInsertionAdapter<DescriptorEntity> __insertionAdapterOfDescriptorEntity;

  private final EntityInsertionAdapter<DescriptorEntity> __insertionAdapterOfDescriptorEntity_1;

  private final EntityDeletionOrUpdateAdapter<DescriptorEntity> __deletionAdapterOfDescriptorEntity;

  private final EntityDeletionOrUpdateAdapter<DescriptorEntity> __updateAdapterOfDescriptorEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCurrentDescriptor;

  public DescriptorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDescriptorEntity = new EntityInsertionAdapter<DescriptorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DescriptorEntity` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DescriptorEntity value) {
        bindAll(stmt, value);
      }
    };
    this.__insertionAdapterOfDescriptorEntity_1 = new EntityInsertionAdapter<DescriptorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DescriptorEntity` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DescriptorEntity value) {
        bindAll(stmt, value);
      }
    };
    this.__deletionAdapterOfDescriptorEntity = new EntityDeletionOrUpdateAdapter<DescriptorEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DescriptorEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DescriptorEntity value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfDescriptorEntity = new EntityDeletionOrUpdateAdapter<DescriptorEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DescriptorEntity` SET `id` = ?,`content` = ?,`appId` = ?,`bundleVersion` = ?,`createdAt` = ?,`lastUpdatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DescriptorEntity value) {
        bindAll(stmt, value);
        // Slot 7 is the WHERE key, while slots 1–6 rewrite every column, id included, from the
        // same entity, so the row keeps its id.
        stmt.bindString(7, value.getId());
      }
    };
    // One statement object reused across calls to deleteCurrentDescriptor; acquire and release
    // hand it out and take it back.
    this.__preparedStmtOfDeleteCurrentDescriptor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DescriptorEntity WHERE appId = ?";
      }
    };
  }

  // Binds slots 1–6 as strings in COLUMNS order; the update reuses it and binds slot 7 itself.
  private static void bindAll(SupportSQLiteStatement stmt, DescriptorEntity value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getContent());
    stmt.bindString(3, value.getAppId());
    stmt.bindString(4, value.getBundleVersion());
    stmt.bindString(5, value.getCreatedAt());
    stmt.bindString(6, value.getLastUpdatedAt());
  }

  // Turns every remaining cursor row into an entity, and an empty cursor gives an empty list.
  // Column indexes are resolved by name, and getColumnIndexOrThrow throws if a column is missing.
  private static List<DescriptorEntity> readAll(Cursor _cursor) {
    final List<DescriptorEntity> _result = new ArrayList<DescriptorEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new DescriptorEntity(
          _cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("content")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("appId")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("bundleVersion")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("createdAt")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("lastUpdatedAt"))));
    }
    return _result;
  }

  // Wraps a bound SELECT so it can run later on Room's executor. With release true, the statement
  // goes back to Room's pool after one run, which suits one-shot reads; the flow passes false
  // because it runs this callable again.
  private Callable<List<DescriptorEntity>> query(final RoomSQLiteQuery _statement, final boolean release) {
    return new Callable<List<DescriptorEntity>>() {
      @Override
      public List<DescriptorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
          if (release) {
            _statement.release();
          }
        }
      }
    };
  }

  private RoomSQLiteQuery byAppId(String appId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DescriptorEntity WHERE appId = ?", 1);
    _statement.bindString(1, appId);
    return _statement;
  }

  @Override
  public long insertIgnoreConflict(final DescriptorEntity t) {
    // Room throws here if a suspending transaction is active on this thread, which keeps blocking
    // and coroutine transactions from mixing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when a conflict made SQLite skip the row.
      long _result = __insertionAdapterOfDescriptorEntity_1.insertAndReturnId(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertReplaceConflict(final DescriptorEntity t, Continuation<? super Long> continuation) {
    // true makes Room run the callable on its transaction executor; the caller resumes with the
    // row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfDescriptorEntity.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(final DescriptorEntity t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only: the other fields of t are not read, and finding no matching row is not
      // an error.
      __deletionAdapterOfDescriptorEntity.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DescriptorEntity t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT: a constraint violation throws, so setTransactionSuccessful is skipped and
      // the transaction ends without saving.
      __updateAdapterOfDescriptorEntity.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteCurrentDescriptor(final String appId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens, and release in finally hands it
        // back even if the delete throws. Every row with this appId is removed; zero matches is
        // fine.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrentDescriptor.acquire();
        _stmt.bindString(1, appId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCurrentDescriptor.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object saveDescriptor(final DescriptorEntity descriptorEntity, Continuation<? super Unit> continuation) {
    // Runs the default saveDescriptor body declared on DescriptorDao inside one suspending Room
    // transaction, so the DAO calls it makes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DescriptorDao.DefaultImpls.saveDescriptor(DescriptorDao_Impl.this, descriptorEntity, __cont), continuation);
  }

  @Override
  public Object getDescriptorByApp(final String appId, Continuation<? super DescriptorEntity> continuation) {
    final Callable<List<DescriptorEntity>> _query = query(byAppId(appId), true);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DescriptorEntity>() {
      @Override
      public DescriptorEntity call() throws Exception {
        final List<DescriptorEntity> _rows = _query.call();
        // If one app has several rows, only the first the cursor returns is kept; with none, the
        // result is null.
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, continuation);
  }

  @Override
  public Flow<DescriptorEntity> getDescriptorByAppAsFlow(final String appId) {
    // The statement stays bound and is not released, because the flow reruns this same query each
    // time the table changes.
    final Callable<List<DescriptorEntity>> _query = query(byAppId(appId), false);
    // Watches the DescriptorEntity table by name, so any write to it through Room re-emits the
    // current first row, or null.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"DescriptorEntity"}, new Callable<DescriptorEntity>() {
      @Override
      public DescriptorEntity call() throws Exception {
        final List<DescriptorEntity> _rows = _query.call();
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    });
  }

  @Override
  public Object getAllDescriptors(Continuation<? super List<DescriptorEntity>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query takes no arguments, so it is acquired with a count of 0; an empty table yields an
    // empty list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, query(RoomSQLiteQuery.acquire("SELECT * FROM DescriptorEntity", 0), true), continuation);
  }

  // Empty: every column is bound and read as a string, so no type converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
