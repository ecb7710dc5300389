/*
 * Supplies GetTeams objects, which need two repositories, a TeamRepository and an AppRepository.
 * Each is kept as its own provider until get resolves both and hands them to newInstance in that
 * order.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppRepository;
import co.veltador.appformulago.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTeams_Factory implements Factory<GetTeams> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public GetTeams_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public GetTeams get() {
    // Arguments evaluate left to right, so the team provider runs first; if it throws, the app
    // provider is never asked.
    return newInstance(teamRepositoryProvider.get(), appRepositoryProvider.get());
  }

  public static GetTeams_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new GetTeams_Factory(teamRepositoryProvider, appRepositoryProvider);
  }

  public static GetTeams newInstance(TeamRepository teamRepository,
      AppRepository appRepository) {
    return new GetTeams(teamRepository, appRepository);
  }
}
