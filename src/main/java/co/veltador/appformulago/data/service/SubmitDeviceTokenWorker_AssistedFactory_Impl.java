/*
 * Implements the assisted factory by passing each create call on to
 * SubmitDeviceTokenWorker_Factory, which constructs the worker and then sets its auth repository
 * field.
 */
package co.veltador.appformulago.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SubmitDeviceTokenWorker_AssistedFactory_Impl implements SubmitDeviceTokenWorker_AssistedFactory {
  private final SubmitDeviceTokenWorker_Factory delegateFactory;

  SubmitDeviceTokenWorker_AssistedFactory_Impl(SubmitDeviceTokenWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SubmitDeviceTokenWorker create(Context context, WorkerParameters parameters) {
    // The runtime Context and parameters pass through unchanged; only the AuthRepository is
    // supplied by the dependency graph.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<SubmitDeviceTokenWorker_AssistedFactory> create(
      SubmitDeviceTokenWorker_Factory delegateFactory) {
    // Wrapping in an InstanceFactory makes every get on this provider return the same factory
    // object.
    return InstanceFactory.create(new SubmitDeviceTokenWorker_AssistedFactory_Impl(delegateFactory));
  }
}
