/*
 * Builds DownloadCompatibleBundleWorker in two steps. The constructor takes the run-time context
 * and parameters, and then the SaveNewBundleHash dependency is written into the worker's field
 * through the members injector.
 */
package co.veltador.appformulago.presentation.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import co.veltador.appformulago.domain.usecase.SaveNewBundleHash;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadCompatibleBundleWorker_Factory {
  private final Provider<SaveNewBundleHash> saveNewBundleHashProvider;

  public DownloadCompatibleBundleWorker_Factory(
      Provider<SaveNewBundleHash> saveNewBundleHashProvider) {
    this.saveNewBundleHashProvider = saveNewBundleHashProvider;
  }

  // The field is set only after construction, so the worker's constructor cannot rely on
  // saveNewBundleHash. A fresh value is requested from the provider for each worker built.
  public DownloadCompatibleBundleWorker get(Context appContext, WorkerParameters params) {
    DownloadCompatibleBundleWorker instance = newInstance(appContext, params);
    DownloadCompatibleBundleWorker_MembersInjector.injectSaveNewBundleHash(instance, saveNewBundleHashProvider.get());
    return instance;
  }

  public static DownloadCompatibleBundleWorker_Factory create(
      Provider<SaveNewBundleHash> saveNewBundleHashProvider) {
    return new DownloadCompatibleBundleWorker_Factory(saveNewBundleHashProvider);
  }

  public static DownloadCompatibleBundleWorker newInstance(Context appContext,
      WorkerParameters params) {
    // Leaves saveNewBundleHash unset; a caller using this directly must inject it separately.
    return new DownloadCompatibleBundleWorker(appContext, params);
  }
}
