/*
 * Creates AppRepositoryImpl from an AppDataSource and an AuthDataSource. get() asks the app data
 * Provider first and the auth Provider second, then newInstance runs the constructor with them in
 * that order. Each call yields a new repository, so sharing one repository across injection sites
 * requires scoping outside this class.
 */
package co.veltador.appformulago.data.repository;

import co.veltador.appformulago.domain.source.AppDataSource;
import co.veltador.appformulago.domain.source.AuthDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppRepositoryImpl_Factory implements Factory<AppRepositoryImpl> {
  private final Provider<AppDataSource> appDataSourceProvider;

  private final Provider<AuthDataSource> authDataSourceProvider;

  public AppRepositoryImpl_Factory(Provider<AppDataSource> appDataSourceProvider,
      Provider<AuthDataSource> authDataSourceProvider) {
    this.appDataSourceProvider = appDataSourceProvider;
    this.authDataSourceProvider = authDataSourceProvider;
  }

  @Override
  public AppRepositoryImpl get() {
    return newInstance(appDataSourceProvider.get(), authDataSourceProvider.get());
  }

  public static AppRepositoryImpl_Factory create(Provider<AppDataSource> appDataSourceProvider,
      Provider<AuthDataSource> authDataSourceProvider) {
    return new AppRepositoryImpl_Factory(appDataSourceProvider, authDataSourceProvider);
  }

  /**
   * Called both by get() and directly by code that already has both data sources. It performs no
   * checks, so null arguments reach the constructor unchanged.
   */
  public static AppRepositoryImpl newInstance(AppDataSource appDataSource,
      AuthDataSource authDataSource) {
    return new AppRepositoryImpl(appDataSource, authDataSource);
  }
}
