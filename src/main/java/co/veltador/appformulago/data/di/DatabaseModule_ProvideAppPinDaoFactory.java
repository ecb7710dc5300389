/*
 * Yields an AppPinDao by taking an AppGoDatabase from databaseProvider and passing it to
 * DatabaseModule.INSTANCE.provideAppPinDao. Each get() resolves the database before the DAO is
 * asked for. The static provideAppPinDao does the same step for a caller that already holds a
 * database, and it throws if the module returns null.
 */
package co.veltador.appformulago.data.di;

import co.veltador.appformulago.data.source.local.db.AppGoDatabase;
import co.veltador.appformulago.data.source.local.db.AppPinDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideAppPinDaoFactory implements Factory<AppPinDao> {
  private final Provider<AppGoDatabase> databaseProvider;

  public DatabaseModule_ProvideAppPinDaoFactory(Provider<AppGoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AppPinDao get() {
    return provideAppPinDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideAppPinDaoFactory create(
      Provider<AppGoDatabase> databaseProvider) {
    return new DatabaseModule_ProvideAppPinDaoFactory(databaseProvider);
  }

  public static AppPinDao provideAppPinDao(AppGoDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAppPinDao(database));
  }
}
