/*
 * Creates GetTeamDetails objects for injection; get resolves the stored TeamRepository provider
 * and passes the result to newInstance, which calls the constructor.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTeamDetails_Factory implements Factory<GetTeamDetails> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  public GetTeamDetails_Factory(Provider<TeamRepository> teamRepositoryProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  @Override
  public GetTeamDetails get() {
    // No result is cached, so every call returns a new object wrapping whatever the provider
    // yields.
    return newInstance(teamRepositoryProvider.get());
  }

  public static GetTeamDetails_Factory create(Provider<TeamRepository> teamRepositoryProvider) {
    return new GetTeamDetails_Factory(teamRepositoryProvider);
  }

  public static GetTeamDetails newInstance(TeamRepository teamRepository) {
    return new GetTeamDetails(teamRepository);
  }
}
