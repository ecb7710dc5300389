/*
 * Declares the Room database for NotificationEntity rows and builds one instance lazily, through a
 * locked, double-checked read of a volatile field.
 */
package com.welmevik.localdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [NotificationEntity::class], version = 1, exportSchema = false)
abstract class NotificationDB : RoomDatabase() {
    abstract val notificationDao: NotificationDao
}

@Volatile
private var INSTANCE: NotificationDB? = null

/**
 * One database per process, shared by the module and the receiver.
 */
fun provideDatabase(context: Context): NotificationDB =
    INSTANCE ?: synchronized(NotificationDB::class) {
        // The second check under the lock stops two racing callers from building two databases; a
        // schema version change wipes the data instead of migrating it.
        INSTANCE ?: Room.databaseBuilder(context.applicationContext, NotificationDB::class.java, "local_notification.db")
            .fallbackToDestructiveMigration()
            .build()
            .also { INSTANCE = it }
    }
