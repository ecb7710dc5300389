/*
 * Builds DownloadDescriptorWorker instances in two steps: newInstance runs the constructor with
 * the runtime Context and WorkerParameters, then the repository is written into the worker's field
 * through the members injector. The factory stores a provider rather than a repository, so each
 * get asks that provider again.
 */
package co.veltador.appformulago.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import co.veltador.appformulago.domain.repository.DescriptorRepository;

import javax.inject.Provider;

public final class DownloadDescriptorWorker_Factory {
  private final Provider<DescriptorRepository> descriptorRepositoryProvider;

  public DownloadDescriptorWorker_Factory(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    this.descriptorRepositoryProvider = descriptorRepositoryProvider;
  }

  public DownloadDescriptorWorker get(Context context, WorkerParameters parameters) {
    DownloadDescriptorWorker instance = newInstance(context, parameters);
    // Injection runs after construction, so the repository field is still unset while the worker's
    // constructor runs and must not be used there.
    DownloadDescriptorWorker_MembersInjector.injectDescriptorRepository(instance, descriptorRepositoryProvider.get());
    return instance;
  }

  public static DownloadDescriptorWorker_Factory create(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    return new DownloadDescriptorWorker_Factory(descriptorRepositoryProvider);
  }

  public static DownloadDescriptorWorker newInstance(Context context, WorkerParameters parameters) {
    return new DownloadDescriptorWorker(context, parameters);
  }
}
