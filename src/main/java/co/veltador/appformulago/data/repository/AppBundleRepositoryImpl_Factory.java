/*
 * Builds AppBundleRepositoryImpl by constructor injection with one GoBundleDataSource. get() pulls
 * the data source from its Provider and hands it to newInstance, which only calls the constructor.
 * There is no null check here, because a constructor cannot return null. Each get() creates a new
 * repository object.
 */
package co.veltador.appformulago.data.repository;

import co.veltador.appformulago.data.source.GoBundleDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppBundleRepositoryImpl_Factory implements Factory<AppBundleRepositoryImpl> {
  private final Provider<GoBundleDataSource> goBundleDataSourceProvider;

  public AppBundleRepositoryImpl_Factory(Provider<GoBundleDataSource> goBundleDataSourceProvider) {
    this.goBundleDataSourceProvider = goBundleDataSourceProvider;
  }

  @Override
  public AppBundleRepositoryImpl get() {
    return newInstance(goBundleDataSourceProvider.get());
  }

  public static AppBundleRepositoryImpl_Factory create(
      Provider<GoBundleDataSource> goBundleDataSourceProvider) {
    return new AppBundleRepositoryImpl_Factory(goBundleDataSourceProvider);
  }

  public static AppBundleRepositoryImpl newInstance(GoBundleDataSource goBundleDataSource) {
    return new AppBundleRepositoryImpl(goBundleDataSource);
  }
}
