/*
 * Yields a BundleHashDao from the AppGoDatabase binding through
 * DatabaseModule.INSTANCE.provideBundleHashDao. get() asks databaseProvider on every call and
 * passes the result along, so whether each call sees the same database depends on how that
 * Provider is scoped. A null from the module raises an error instead of reaching the injection
 * site.
 */
package co.veltador.appformulago.data.di;

import co.veltador.appformulago.data.source.local.db.AppGoDatabase;
import co.veltador.appformulago.data.source.local.db.BundleHashDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideBundleHashDaoFactory implements Factory<BundleHashDao> {
  private final Provider<AppGoDatabase> databaseProvider;

  public DatabaseModule_ProvideBundleHashDaoFactory(Provider<AppGoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BundleHashDao get() {
    return provideBundleHashDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideBundleHashDaoFactory create(
      Provider<AppGoDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBundleHashDaoFactory(databaseProvider);
  }

  public static BundleHashDao provideBundleHashDao(AppGoDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBundleHashDao(database));
  }
}
