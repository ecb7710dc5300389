/*
 * Builds the SQLite database behind GeofencingDatabase, which holds one table, appHooks, keyed by
 * hookId. createOpenHelper gives Room schema version 1 with an identity hash, which Room uses when
 * creating and dropping tables and when checking an existing file. createInvalidationTracker
 * watches appHooks, and appHookDao() hands out one AppHookDao_Impl, built on first request and
 * shared afterwards.
 */
package co.veltador.geofencing.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for the appHooks table, written in the style of Room's generated
 * code (no Room processor runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GeofencingDatabase_Impl extends GeofencingDatabase {
  private volatile AppHookDao _appHookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // hookId alone is the primary key, so each hookId has one row whatever its appId. The
        // DAO's INSERT OR REPLACE relies on this when it overwrites rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `appHooks` (`appId` TEXT NOT NULL, `hookId` TEXT NOT NULL, `teamId` TEXT NOT NULL, PRIMARY KEY(`hookId`))");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `appHooks`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the opened database for Room and sets up invalidation tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "6b1f0c2d3e4a5b6c7d8e9f00a1b2c3d4", "6b1f0c2d3e4a5b6c7d8e9f00a1b2c3d4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped, so only changes to appHooks itself are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "appHooks");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread. Rows are deleted inside a transaction, but the table
    // itself stays.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `appHooks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppHookDao.class, AppHookDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppHookDao appHookDao() {
    // The volatile field lets the fast path skip locking. The check repeated under this lock means
    // concurrent first calls still share one DAO.
    if (_appHookDao != null) {
      return _appHookDao;
    } else {
      synchronized(this) {
        if(_appHookDao == null) {
          _appHookDao = new AppHookDao_Impl(this);
        }
        return _appHookDao;
      }
    }
  }
}
