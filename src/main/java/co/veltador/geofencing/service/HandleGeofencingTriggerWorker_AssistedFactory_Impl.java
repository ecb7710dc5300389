/*
 * Implements the worker's assisted factory by passing the caller's Context and WorkerParameters to
 * HandleGeofencingTriggerWorker_Factory.get, which builds the worker and fills in its repository.
 */
package co.veltador.geofencing.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HandleGeofencingTriggerWorker_AssistedFactory_Impl implements HandleGeofencingTriggerWorker_AssistedFactory {
  private final HandleGeofencingTriggerWorker_Factory delegateFactory;

  HandleGeofencingTriggerWorker_AssistedFactory_Impl(
      HandleGeofencingTriggerWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HandleGeofencingTriggerWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<HandleGeofencingTriggerWorker_AssistedFactory> create(
      HandleGeofencingTriggerWorker_Factory delegateFactory) {
    // Wraps one Impl in an InstanceFactory, so every request to the returned provider yields that
    // same object.
    return InstanceFactory.create(new HandleGeofencingTriggerWorker_AssistedFactory_Impl(delegateFactory));
  }
}
