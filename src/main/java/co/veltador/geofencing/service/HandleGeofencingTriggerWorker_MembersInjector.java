/*
 * Fills the appHookRepository field of a HandleGeofencingTriggerWorker that is already built.
 * injectMembers takes a value from the stored provider and passes it to the static
 * injectAppHookRepository, which the worker factory also calls directly.
 */
package co.veltador.geofencing.service;

import co.veltador.geofencing.repository.AppHookRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HandleGeofencingTriggerWorker_MembersInjector implements MembersInjector<HandleGeofencingTriggerWorker> {
  private final Provider<AppHookRepository> appHookRepositoryProvider;

  public HandleGeofencingTriggerWorker_MembersInjector(
      Provider<AppHookRepository> appHookRepositoryProvider) {
    this.appHookRepositoryProvider = appHookRepositoryProvider;
  }

  public static MembersInjector<HandleGeofencingTriggerWorker> create(
      Provider<AppHookRepository> appHookRepositoryProvider) {
    return new HandleGeofencingTriggerWorker_MembersInjector(appHookRepositoryProvider);
  }

  @Override
  public void injectMembers(HandleGeofencingTriggerWorker instance) {
    injectAppHookRepository(instance, appHookRepositoryProvider.get());
  }

  public static void injectAppHookRepository(HandleGeofencingTriggerWorker instance,
      AppHookRepository appHookRepository) {
    // The field is written directly, so it must not be private; any earlier value is overwritten.
    instance.appHookRepository = appHookRepository;
  }
}
