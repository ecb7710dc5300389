/*
 * Runs the three NotificationDao operations against scheduledNotifications. An insert-or-replace
 * adapter binds each entity field, a shared DELETE statement is reused across calls, and the
 * lookup maps a cursor row back to a NotificationEntity. Each write runs in its own transaction on
 * the constructor's database, and every call first asserts that it is not inside a suspending
 * transaction.
 */
package com.welmevik.localdb;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the scheduledNotifications table, written in the style of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteScheduledNotification;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a second save with the same id overwrite the stored row.
        return "INSERT OR REPLACE INTO `scheduledNotifications` (`id`,`title`,`body`,`date`,`latitude`,`longitude`,`radius`,`notifyOnEntry`,`notifyOnExit`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getBody());
        // Nullable fields bind SQL NULL. For example, an alarm with no coordinates stores NULL in
        // latitude, longitude and radius, and getNotificationById reads those back as null.
        if (value.getDate() == null) stmt.bindNull(4); else stmt.bindString(4, value.getDate());
        if (value.getLatitude() == null) stmt.bindNull(5); else stmt.bindDouble(5, value.getLatitude());
        if (value.getLongitude() == null) stmt.bindNull(6); else stmt.bindDouble(6, value.getLongitude());
        if (value.getRadius() == null) stmt.bindNull(7); else stmt.bindDouble(7, value.getRadius());
        // Booleans are written as 1 or 0; the reader treats any non-zero value as true.
        stmt.bindLong(8, value.getNotifyOnEntry() ? 1 : 0);
        stmt.bindLong(9, value.getNotifyOnExit() ? 1 : 0);
        // The enum is stored by name, so a stored name that no entry has makes valueOf throw on
        // read.
        stmt.bindString(10, value.getType().name());
      }
    };
    this.__preparedStmtOfDeleteScheduledNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM scheduledNotifications WHERE id = ?";
      }
    };
  }

  @Override
  public NotificationEntity getNotificationById(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM scheduledNotifications WHERE id = ?", 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An unknown id gives an empty cursor, and the method returns null instead of throwing.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
      // Radius is read with getFloat because the entity holds a Float. Each nullable REAL is
      // tested with isNull first, so NULL maps to null and not to 0.
      return new NotificationEntity(
          _cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("body")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("date")),
          _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude),
          _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude),
          _cursor.isNull(_cursorIndexOfRadius) ? null : _cursor.getFloat(_cursorIndexOfRadius),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("notifyOnEntry")) != 0,
          _cursor.getInt(_cursor.getColumnIndexOrThrow("notifyOnExit")) != 0,
          NotificationType.valueOf(_cursor.getString(_cursor.getColumnIndexOrThrow("type"))));
    } finally {
      // The cursor is closed and the pooled query released on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteScheduledNotification(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must be released after the transaction ends so that later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScheduledNotification.acquire();
    _stmt.bindString(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScheduledNotification.release(_stmt);
    }
  }

  @Override
  public void saveScheduled(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, endTransaction rolls back and leaves the table unchanged.
      __insertionAdapterOfNotificationEntity.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every column maps directly to a String, number, Boolean or enum name, so no converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
