/*
 * Room database holding descriptors, the current bundle hash and pinned apps, with DAO accessors
 * and a migration from schema 1 to 2.
 */
package co.veltador.appformulago.data.source.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import co.veltador.appformulago.data.source.local.db.models.AppPinEntity
import co.veltador.appformulago.data.source.local.db.models.BundleHash
import co.veltador.appformulago.data.source.local.db.models.DescriptorEntity

@Database(
    entities = [DescriptorEntity::class, BundleHash::class, AppPinEntity::class],
    version = 2,
    exportSchema = false
)
abstract class AppGoDatabase : RoomDatabase() {

    abstract fun descriptorDao(): DescriptorDao
    abstract fun bundleHashDao(): BundleHashDao
    abstract fun appPinDao(): AppPinDao

    companion object {
        /**
         * Room runs this only when it is added to the database builder and the stored version is
         * 1. It creates the pin table that version 2 added.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The columns must match AppPinEntity exactly, or Room's schema check fails when
                // the database opens.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `AppPinEntity` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
            }
        }
    }
}
