package com.welmevik.localdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Not suspend: callers run these off the main thread.
 */
@Dao
interface NotificationDao {
    @Query("SELECT * FROM scheduledNotifications WHERE id = :id")
    fun getNotificationById(id: String): NotificationEntity?

    @Query("DELETE FROM scheduledNotifications WHERE id = :id")
    fun deleteScheduledNotification(id: String)

    /** A row with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveScheduled(notification: NotificationEntity)
}
