/*
 * Builds FetchLatestCompatibleBundleWorker. The constructor receives the context and parameters
 * supplied at run time, and then GetLatestCompatibleBundle and GetCurrentBundleHash are pulled
 * from their providers and written into the worker's fields via the members injector. The assisted
 * factory implementation delegates to get, and create lets the dependency graph wire in the two
 * providers.
 */
package co.veltador.appformulago.presentation.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import co.veltador.appformulago.domain.usecase.GetCurrentBundleHash;
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FetchLatestCompatibleBundleWorker_Factory {
  private final Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider;

  private final Provider<GetCurrentBundleHash> getCurrentBundleHashProvider;

  public FetchLatestCompatibleBundleWorker_Factory(
      Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider,
      Provider<GetCurrentBundleHash> getCurrentBundleHashProvider) {
    this.getLatestCompatibleBundleProvider = getLatestCompatibleBundleProvider;
    this.getCurrentBundleHashProvider = getCurrentBundleHashProvider;
  }

  // The fields are filled after construction in a fixed order, latest bundle first and current
  // hash second, so neither is usable inside the worker's constructor. Each call asks both
  // providers afresh.
  public FetchLatestCompatibleBundleWorker get(Context appContext, WorkerParameters params) {
    FetchLatestCompatibleBundleWorker instance = newInstance(appContext, params);
    FetchLatestCompatibleBundleWorker_MembersInjector.injectGetLatestCompatibleBundle(instance, getLatestCompatibleBundleProvider.get());
    FetchLatestCompatibleBundleWorker_MembersInjector.injectGetCurrentBundleHash(instance, getCurrentBundleHashProvider.get());
    return instance;
  }

  public static FetchLatestCompatibleBundleWorker_Factory create(
      Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider,
      Provider<GetCurrentBundleHash> getCurrentBundleHashProvider) {
    return new FetchLatestCompatibleBundleWorker_Factory(getLatestCompatibleBundleProvider, getCurrentBundleHashProvider);
  }

  public static FetchLatestCompatibleBundleWorker newInstance(Context appContext,
      WorkerParameters params) {
    // Returns a worker whose two use-case fields are still unset.
    return new FetchLatestCompatibleBundleWorker(appContext, params);
  }
}
