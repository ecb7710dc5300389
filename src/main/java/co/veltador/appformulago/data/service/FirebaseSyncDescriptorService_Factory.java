/*
 * Provider for FirebaseSyncDescriptorService that builds the service by constructor injection from
 * four dependencies: a Context, the team and app repositories, and the descriptor DAO. The factory
 * stores providers, not instances, and resolves all four only when get runs. As a result, each get
 * returns a new service holding whatever those providers yield at that moment.
 */
package co.veltador.appformulago.data.service;

import android.content.Context;

import co.veltador.appformulago.data.source.local.db.DescriptorDao;
import co.veltador.appformulago.domain.repository.AppRepository;
import co.veltador.appformulago.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseSyncDescriptorService_Factory implements Factory<FirebaseSyncDescriptorService> {
  private final Provider<Context> contextProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<DescriptorDao> descriptorDaoProvider;

  public FirebaseSyncDescriptorService_Factory(Provider<Context> contextProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<DescriptorDao> descriptorDaoProvider) {
    this.contextProvider = contextProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.descriptorDaoProvider = descriptorDaoProvider;
  }

  @Override
  public FirebaseSyncDescriptorService get() {
    // Arguments follow the constructor's order: context, team repository, app repository, then
    // DAO. The two repositories are different types, so swapping them fails to compile rather than
    // miswiring silently.
    return newInstance(contextProvider.get(), teamRepositoryProvider.get(), appRepositoryProvider.get(), descriptorDaoProvider.get());
  }

  public static FirebaseSyncDescriptorService_Factory create(Provider<Context> contextProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<DescriptorDao> descriptorDaoProvider) {
    return new FirebaseSyncDescriptorService_Factory(contextProvider, teamRepositoryProvider, appRepositoryProvider, descriptorDaoProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold all four
   * dependencies.
   */
  public static FirebaseSyncDescriptorService newInstance(Context context,
      TeamRepository teamRepository, AppRepository appRepository, DescriptorDao descriptorDao) {
    return new FirebaseSyncDescriptorService(context, teamRepository, appRepository, descriptorDao);
  }
}
