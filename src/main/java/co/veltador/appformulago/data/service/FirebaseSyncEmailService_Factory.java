/*
 * Provider for FirebaseSyncEmailService, built through its constructor from the team and app
 * repositories only. get resolves both providers on each call, team first, and hands them to
 * newInstance, so every call yields a new service.
 */
package co.veltador.appformulago.data.service;

import co.veltador.appformulago.domain.repository.AppRepository;
import co.veltador.appformulago.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseSyncEmailService_Factory implements Factory<FirebaseSyncEmailService> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public FirebaseSyncEmailService_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public FirebaseSyncEmailService get() {
    return newInstance(teamRepositoryProvider.get(), appRepositoryProvider.get());
  }

  /**
   * create only wraps the providers; nothing is resolved until get is called.
   */
  public static FirebaseSyncEmailService_Factory create(
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new FirebaseSyncEmailService_Factory(teamRepositoryProvider, appRepositoryProvider);
  }

  /**
   * Static entry point for callers that already hold both repositories, bypassing the providers.
   */
  public static FirebaseSyncEmailService newInstance(TeamRepository teamRepository,
      AppRepository appRepository) {
    return new FirebaseSyncEmailService(teamRepository, appRepository);
  }
}
