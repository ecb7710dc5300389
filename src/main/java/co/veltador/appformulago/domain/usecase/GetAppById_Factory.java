/*
 * Keeps an AppRepository provider and, on every get, resolves it and builds a new GetAppById
 * through newInstance.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAppById_Factory implements Factory<GetAppById> {
  private final Provider<AppRepository> appRepositoryProvider;

  public GetAppById_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public GetAppById get() {
    return newInstance(appRepositoryProvider.get());
  }

  public static GetAppById_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new GetAppById_Factory(appRepositoryProvider);
  }

  /**
   * Lets callers that already hold an AppRepository skip the provider and construct the use case
   * directly.
   */
  public static GetAppById newInstance(AppRepository appRepository) {
    return new GetAppById(appRepository);
  }
}
