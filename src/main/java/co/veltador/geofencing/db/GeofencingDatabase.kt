/*
 * Room database for the appHooks table, shared as one instance per process and built on the first
 * request.
 */
package co.veltador.geofencing.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AppHookScheduledEntity::class], version = 1, exportSchema = false)
abstract class GeofencingDatabase : RoomDatabase() {
    abstract fun appHookDao(): AppHookDao

    companion object {

        @Volatile
        private var INSTANCE: GeofencingDatabase? = null

        fun getInstance(context: Context): GeofencingDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        /**
         * A schema version change with no migration drops and rebuilds the table, which loses the
         * stored hooks.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                GeofencingDatabase::class.java, "gefencing.db"
            ).fallbackToDestructiveMigration()
                .build()
    }
}
