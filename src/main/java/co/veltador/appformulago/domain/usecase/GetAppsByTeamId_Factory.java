/*
 * Builds GetAppsByTeamId objects for injection; get pulls an AppRepository from the stored
 * provider and passes it to newInstance, which calls the constructor.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAppsByTeamId_Factory implements Factory<GetAppsByTeamId> {
  private final Provider<AppRepository> appRepositoryProvider;

  public GetAppsByTeamId_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public GetAppsByTeamId get() {
    // Returns a new object on every call; only the provider decides whether the repository
    // instance is shared.
    return newInstance(appRepositoryProvider.get());
  }

  public static GetAppsByTeamId_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new GetAppsByTeamId_Factory(appRepositoryProvider);
  }

  public static GetAppsByTeamId newInstance(AppRepository appRepository) {
    return new GetAppsByTeamId(appRepository);
  }
}
