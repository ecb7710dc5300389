/*
 * Dagger factory for GoBundleRemoteDataSource, which needs an AppGoBundleServiceAPI and an
 * AuthDataSource. The factory keeps a provider for each. get() reads both providers and passes the
 * results to newInstance, which calls the constructor, so every get() yields a new data source.
 * create is the static way to wrap the two providers in a factory.
 */
package co.veltador.appformulago.data.source.remote.appbundle;

import co.veltador.appformulago.data.source.remote.service.AppGoBundleServiceAPI;
import co.veltador.appformulago.domain.source.AuthDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoBundleRemoteDataSource_Factory implements Factory<GoBundleRemoteDataSource> {
  private final Provider<AppGoBundleServiceAPI> serviceAPIProvider;

  private final Provider<AuthDataSource> authDataSourceProvider;

  public GoBundleRemoteDataSource_Factory(Provider<AppGoBundleServiceAPI> serviceAPIProvider,
      Provider<AuthDataSource> authDataSourceProvider) {
    this.serviceAPIProvider = serviceAPIProvider;
    this.authDataSourceProvider = authDataSourceProvider;
  }

  @Override
  public GoBundleRemoteDataSource get() {
    // The service provider is read first, then the auth provider, which is the constructor's
    // argument order.
    return newInstance(serviceAPIProvider.get(), authDataSourceProvider.get());
  }

  public static GoBundleRemoteDataSource_Factory create(
      Provider<AppGoBundleServiceAPI> serviceAPIProvider,
      Provider<AuthDataSource> authDataSourceProvider) {
    return new GoBundleRemoteDataSource_Factory(serviceAPIProvider, authDataSourceProvider);
  }

  public static GoBundleRemoteDataSource newInstance(AppGoBundleServiceAPI serviceAPI,
      AuthDataSource authDataSource) {
    return new GoBundleRemoteDataSource(serviceAPI, authDataSource);
  }
}
