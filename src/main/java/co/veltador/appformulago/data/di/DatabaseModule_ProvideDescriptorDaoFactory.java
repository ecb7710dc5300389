/*
 * Yields a DescriptorDao by resolving AppGoDatabase from databaseProvider and forwarding it to
 * DatabaseModule.INSTANCE.provideDescriptorDao. The DAO produced here is one of the three inputs
 * that AppDescriptorRepositoryImpl_Factory collects. The static method serves callers holding a
 * database directly, and like get() it rejects a null module result.
 */
package co.veltador.appformulago.data.di;

import co.veltador.appformulago.data.source.local.db.AppGoDatabase;
import co.veltador.appformulago.data.source.local.db.DescriptorDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDescriptorDaoFactory implements Factory<DescriptorDao> {
  private final Provider<AppGoDatabase> databaseProvider;

  public DatabaseModule_ProvideDescriptorDaoFactory(Provider<AppGoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DescriptorDao get() {
    return provideDescriptorDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideDescriptorDaoFactory create(
      Provider<AppGoDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDescriptorDaoFactory(databaseProvider);
  }

  public static DescriptorDao provideDescriptorDao(AppGoDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDescriptorDao(database));
  }
}
