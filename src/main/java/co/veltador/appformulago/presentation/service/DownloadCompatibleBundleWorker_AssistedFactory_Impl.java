/*
 * Implements the download worker's assisted factory by forwarding each create call to a
 * DownloadCompatibleBundleWorker_Factory, which constructs the worker and fills its injected
 * field. The static create wraps one implementation in a Provider for the dependency graph.
 */
package co.veltador.appformulago.presentation.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloadCompatibleBundleWorker_AssistedFactory_Impl implements DownloadCompatibleBundleWorker_AssistedFactory {
  private final DownloadCompatibleBundleWorker_Factory delegateFactory;

  DownloadCompatibleBundleWorker_AssistedFactory_Impl(DownloadCompatibleBundleWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloadCompatibleBundleWorker create(Context context, WorkerParameters parameters) {
    // The caller supplies the context and parameters at run time; every other dependency comes
    // from the delegate's providers.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<DownloadCompatibleBundleWorker_AssistedFactory> create(
      DownloadCompatibleBundleWorker_Factory delegateFactory) {
    // InstanceFactory hands back this same implementation on every get, so all requests share one
    // assisted factory.
    return InstanceFactory.create(new DownloadCompatibleBundleWorker_AssistedFactory_Impl(delegateFactory));
  }
}
