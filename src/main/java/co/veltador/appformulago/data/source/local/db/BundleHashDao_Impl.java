/*
 * Room-backed storage for `BundleHash` rows, each holding a hash string and a version string keyed
 * by a long id. The constructor prepares the statement adapters once, and each DAO method reuses
 * them against the shared `__db`. Every write runs inside a transaction. Methods taking a
 * `Continuation` are suspend functions run through `CoroutinesRoom.execute` or `withTransaction`,
 * while the others block the calling thread. The two readers return a single column from at most
 * one row.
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

import co.veltador.appformulago.data.source.local.db.models.BundleHash;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BundleHashDao_Impl implements BundleHashDao {
  // Database every adapter and statement below is bound to; writes begin and end their
  // transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BundleHash> __insertionAdapterOfBundleHash;

  private final EntityInsertionAdapter<BundleHash> __insertionAdapterOfBundleHash_1;

  private final EntityDeletionOrUpdateAdapter<BundleHash> __deletionAdapterOfBundleHash;

  private final EntityDeletionOrUpdateAdapter<BundleHash> __updateAdapterOfBundleHash;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCurrentBundleHash;

  public BundleHashDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBundleHash = new EntityInsertionAdapter<BundleHash>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL so the table picks the key, while any other id
        // is written as given. For example, id 0 stores a fresh row, and id 5 replaces an existing
        // row 5 under OR REPLACE.
        return "INSERT OR REPLACE INTO `BundleHash` (`id`,`bundleHash`,`bundleVersion`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleHash value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound with `bindNull`, because Android's `bindString` throws on a null
        // value.
        if (value.getBundleHash() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBundleHash());
        }
        if (value.getBundleVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBundleVersion());
        }
      }
    };
    this.__insertionAdapterOfBundleHash_1 = new EntityInsertionAdapter<BundleHash>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a clashing row is left untouched and `insertAndReturnId` yields -1
        // instead of a row id.
        return "INSERT OR IGNORE INTO `BundleHash` (`id`,`bundleHash`,`bundleVersion`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleHash value) {
        stmt.bindLong(1, value.getId());
        if (value.getBundleHash() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBundleHash());
        }
        if (value.getBundleVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBundleVersion());
        }
      }
    };
    this.__deletionAdapterOfBundleHash = new EntityDeletionOrUpdateAdapter<BundleHash>(__db) {
      @Override
      public String createQuery() {
        // Only the id matters for deletion; hash and version values in the passed object are not
        // used.
        return "DELETE FROM `BundleHash` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleHash value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBundleHash = new EntityDeletionOrUpdateAdapter<BundleHash>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and as the WHERE key, so the row keeps its id.
        // For example, id 3 binds 3 in both positions.
        return "UPDATE OR ABORT `BundleHash` SET `id` = ?,`bundleHash` = ?,`bundleVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleHash value) {
        stmt.bindLong(1, value.getId());
        if (value.getBundleHash() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBundleHash());
        }
        if (value.getBundleVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBundleVersion());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCurrentBundleHash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every row in the table.
        final String _query = "DELETE FROM BundleHash";
        return _query;
      }
    };
  }

  @Override
  public Object insertReplaceConflict(final BundleHash hash,
      Continuation<? super Long> continuation) {
    // `true` marks the block as transactional, so Room runs it on its transaction executor and
    // suspends the caller until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id of the inserted or replacing row.
          long _result = __insertionAdapterOfBundleHash.insertAndReturnId(hash);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public long insertIgnoreConflict(final BundleHash hash) {
    // Throws if called from a thread already inside a suspending Room transaction, where a
    // blocking transaction is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A result of -1 means the insert was ignored because of a conflict.
      long _result = __insertionAdapterOfBundleHash_1.insertAndReturnId(hash);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BundleHash hash) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, nothing is removed and no error is raised.
      __deletionAdapterOfBundleHash.handle(hash);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BundleHash hash) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by id only; an object whose id is absent changes no rows.
      __updateAdapterOfBundleHash.handle(hash);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteCurrentBundleHash(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in `finally` after
        // it ends. This returns it for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrentBundleHash.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCurrentBundleHash.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getCurrentBundleHash(Continuation<? super String> continuation) {
    // Only one row is read, and with no ORDER BY the row chosen among several is up to SQLite.
    final String _sql = "SELECT bundleHash FROM BundleHash limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Both an empty table and a NULL `bundleHash` give null, so callers cannot tell the two
          // apart.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the pooled query object after the cursor is closed, whether the read succeeded
          // or threw.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCurrentBundleVersion(Continuation<? super String> continuation) {
    // Same single-row read as the hash query, on the version column; an empty table and a NULL
    // value both give null.
    final String _sql = "SELECT bundleVersion FROM BundleHash limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The lambda passes along the continuation that `withTransaction` supplies, so DAO calls made by
  // the default body run inside that same transaction.
  @Override
  public Object saveNewBundleHash(BundleHash bundleHash, Continuation<? super Unit> continuation) {
    // Runs the interface's default body in one transaction, as its @Transaction asks.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> BundleHashDao.DefaultImpls.saveNewBundleHash(BundleHashDao_Impl.this, bundleHash, __cont), continuation);
  }

  // Empty because every column is a long or a string, which Room binds without type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
