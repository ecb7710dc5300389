/*
 * Supplies Room with an open helper that creates and drops the single scheduledNotifications
 * table, an invalidation tracker that watches that table, a clear-all routine and a lazily made
 * DAO. Room calls createOpenHelper with its configuration. The delegate's schema hooks run when
 * SQLite creates or opens the file, and onOpen hands the open database to the tracker.
 * getNotificationDao builds one NotificationDao_Impl on this database and reuses it afterwards.
 */
package com.welmevik.localdb;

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
 * Room database implementation for the scheduledNotifications table, written in the style of
 * Room's generated code (no Room processor runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDB_Impl extends NotificationDB {
  private volatile NotificationDao _notificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's version 1 is the schema version that RoomOpenHelper checks the database file
    // against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Column nullability mirrors NotificationEntity: date and the geofence latitude, longitude
        // and radius may be NULL, the two flags are INTEGER 0 or 1, and type holds the enum name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduledNotifications` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `date` TEXT, `latitude` REAL, `longitude` REAL, `radius` REAL, `notifyOnEntry` INTEGER NOT NULL, `notifyOnExit` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `scheduledNotifications`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "3c9e1f7a2b4d6e8f0a1c3e5f7b9d2a4c", "3c9e1f7a2b4d6e8f0a1c3e5f7b9d2a4c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only scheduledNotifications is tracked, since there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scheduledNotifications");
  }

  @Override
  public void clearAllTables() {
    // The DELETE must run off the main thread and inside a transaction. If it throws,
    // endTransaction runs without setTransactionSuccessful and rolls the delete back.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scheduledNotifications`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NotificationDao getNotificationDao() {
    // The volatile field lets a read outside the lock return an existing DAO. The recheck under
    // the lock keeps two threads that both saw null from making two DAOs.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }
}
