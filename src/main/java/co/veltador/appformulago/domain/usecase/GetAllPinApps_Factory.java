/*
 * Creates GetAllPinApps objects for injection by resolving an AppRepository provider in get and
 * passing the result to newInstance, which simply calls the constructor.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllPinApps_Factory implements Factory<GetAllPinApps> {
  private final Provider<AppRepository> appRepositoryProvider;

  public GetAllPinApps_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public GetAllPinApps get() {
    return newInstance(appRepositoryProvider.get());
  }

  /**
   * Only stores the provider; no repository is obtained until get is called.
   */
  public static GetAllPinApps_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new GetAllPinApps_Factory(appRepositoryProvider);
  }

  public static GetAllPinApps newInstance(AppRepository appRepository) {
    return new GetAllPinApps(appRepository);
  }
}
