/*
 * Implements the fetch worker's assisted factory by passing each create call to
 * FetchLatestCompatibleBundleWorker_Factory, which constructs the worker and injects its two use
 * cases. The static create wraps one implementation in a Provider for the graph.
 */
package co.veltador.appformulago.presentation.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FetchLatestCompatibleBundleWorker_AssistedFactory_Impl implements FetchLatestCompatibleBundleWorker_AssistedFactory {
  private final FetchLatestCompatibleBundleWorker_Factory delegateFactory;

  FetchLatestCompatibleBundleWorker_AssistedFactory_Impl(
      FetchLatestCompatibleBundleWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FetchLatestCompatibleBundleWorker create(Context context, WorkerParameters parameters) {
    // Only the context and parameters come from the caller; both use cases come from the
    // delegate's providers.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<FetchLatestCompatibleBundleWorker_AssistedFactory> create(
      FetchLatestCompatibleBundleWorker_Factory delegateFactory) {
    // InstanceFactory returns this same object on every get, so a single assisted factory serves
    // all requests.
    return InstanceFactory.create(new FetchLatestCompatibleBundleWorker_AssistedFactory_Impl(delegateFactory));
  }
}
