/*
 * Builds a TeamRepositoryImpl around a TeamDataSource. get() resolves the data source through
 * teamDataSourceProvider and passes it to newInstance, which runs the constructor with no null
 * check. Any instance reuse must come from scoping outside this factory.
 */
package co.veltador.appformulago.data.repository;

import co.veltador.appformulago.domain.source.TeamDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamRepositoryImpl_Factory implements Factory<TeamRepositoryImpl> {
  private final Provider<TeamDataSource> teamDataSourceProvider;

  public TeamRepositoryImpl_Factory(Provider<TeamDataSource> teamDataSourceProvider) {
    this.teamDataSourceProvider = teamDataSourceProvider;
  }

  @Override
  public TeamRepositoryImpl get() {
    return newInstance(teamDataSourceProvider.get());
  }

  public static TeamRepositoryImpl_Factory create(
      Provider<TeamDataSource> teamDataSourceProvider) {
    return new TeamRepositoryImpl_Factory(teamDataSourceProvider);
  }

  public static TeamRepositoryImpl newInstance(TeamDataSource teamDataSource) {
    return new TeamRepositoryImpl(teamDataSource);
  }
}
