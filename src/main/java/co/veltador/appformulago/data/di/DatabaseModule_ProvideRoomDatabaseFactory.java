/*
 * Builds the AppGoDatabase from an Android Context through
 * DatabaseModule.INSTANCE.provideRoomDatabase. The three DAO factories in this package each take a
 * Provider<AppGoDatabase>, so this factory sits beneath all of them. Every get() calls the module
 * again, so reuse of one database instance has to come from scoping applied around this factory.
 */
package co.veltador.appformulago.data.di;

import android.content.Context;

import co.veltador.appformulago.data.source.local.db.AppGoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRoomDatabaseFactory implements Factory<AppGoDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideRoomDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppGoDatabase get() {
    return provideRoomDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideRoomDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideRoomDatabaseFactory(contextProvider);
  }

  public static AppGoDatabase provideRoomDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRoomDatabase(context));
  }
}
