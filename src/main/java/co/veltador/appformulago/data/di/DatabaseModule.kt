/*
 * Builds one Room database file and hands out its three DAOs. Each DAO is taken from that same
 * singleton instance, so all of them share one database and schema.
 */
package co.veltador.appformulago.data.di

import android.content.Context

import androidx.room.Room

import co.veltador.appformulago.data.source.local.db.AppGoDatabase
import co.veltador.appformulago.data.source.local.db.AppPinDao
import co.veltador.appformulago.data.source.local.db.BundleHashDao
import co.veltador.appformulago.data.source.local.db.DescriptorDao

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
object DatabaseModule {

    /**
     * Room runs MIGRATION_1_2 when upgrading from version 1 to 2. For any upgrade that no
     * registered migration covers, fallbackToDestructiveMigration drops and recreates all tables,
     * and stored data is lost. The application context keeps the singleton from holding an
     * Activity.
     */
    @Singleton
    @Provides
    fun provideRoomDatabase(
        @ApplicationContext context: Context,
    ): AppGoDatabase =
        Room.databaseBuilder(context, AppGoDatabase::class.java, "app_go.db").fallbackToDestructiveMigration()
            .addMigrations(AppGoDatabase.MIGRATION_1_2)
            .build()

    @Singleton
    @Provides
    fun provideBundleHashDao(database: AppGoDatabase): BundleHashDao = database.bundleHashDao()

    @Singleton
    @Provides
    fun provideDescriptorDao(database: AppGoDatabase): DescriptorDao = database.descriptorDao()

    @Singleton
    @Provides
    fun provideAppPinDao(database: AppGoDatabase): AppPinDao = database.appPinDao()
}
