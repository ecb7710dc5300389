/*
 * Creates HandleGeofencingTriggerWorker objects in two steps. newInstance runs the constructor
 * with the Context and WorkerParameters given by the caller. get then sets the appHookRepository
 * field through the members injector, using a value from the stored provider.
 */
package co.veltador.geofencing.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import co.veltador.geofencing.repository.AppHookRepository;

import javax.inject.Provider;

public final class HandleGeofencingTriggerWorker_Factory {
  private final Provider<AppHookRepository> appHookRepositoryProvider;

  public HandleGeofencingTriggerWorker_Factory(
      Provider<AppHookRepository> appHookRepositoryProvider) {
    this.appHookRepositoryProvider = appHookRepositoryProvider;
  }

  public HandleGeofencingTriggerWorker get(Context appContext, WorkerParameters workerParams) {
    HandleGeofencingTriggerWorker instance = newInstance(appContext, workerParams);
    // The repository is set after construction, so it is still unset while the worker's
    // constructor runs.
    HandleGeofencingTriggerWorker_MembersInjector.injectAppHookRepository(instance, appHookRepositoryProvider.get());
    return instance;
  }

  public static HandleGeofencingTriggerWorker_Factory create(
      Provider<AppHookRepository> appHookRepositoryProvider) {
    return new HandleGeofencingTriggerWorker_Factory(appHookRepositoryProvider);
  }

  public static HandleGeofencingTriggerWorker newInstance(Context appContext,
      WorkerParameters workerParams) {
    return new HandleGeofencingTriggerWorker(appContext, workerParams);
  }
}
