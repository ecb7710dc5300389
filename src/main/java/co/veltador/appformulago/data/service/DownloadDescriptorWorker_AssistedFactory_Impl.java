/*
 * Implements the assisted factory by passing each create call on to
 * DownloadDescriptorWorker_Factory, which builds the worker and then sets its repository field.
 */
package co.veltador.appformulago.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloadDescriptorWorker_AssistedFactory_Impl implements DownloadDescriptorWorker_AssistedFactory {
  private final DownloadDescriptorWorker_Factory delegateFactory;

  DownloadDescriptorWorker_AssistedFactory_Impl(DownloadDescriptorWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloadDescriptorWorker create(Context context, WorkerParameters parameters) {
    // The Context and parameters come from WorkManager at run time and pass through unchanged;
    // only the repository comes from the dependency graph.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<DownloadDescriptorWorker_AssistedFactory> create(
      DownloadDescriptorWorker_Factory delegateFactory) {
    // The implementation is wrapped in an InstanceFactory, so whoever holds this provider gets the
    // same factory object on every get.
    return InstanceFactory.create(new DownloadDescriptorWorker_AssistedFactory_Impl(delegateFactory));
  }
}
