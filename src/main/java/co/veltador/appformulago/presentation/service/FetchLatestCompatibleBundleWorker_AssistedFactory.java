/*
 * Declares the assisted factory that WorkManager's Hilt integration uses to build
 * FetchLatestCompatibleBundleWorker from a context and worker parameters.
 */
package co.veltador.appformulago.presentation.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface FetchLatestCompatibleBundleWorker_AssistedFactory extends WorkerAssistedFactory<FetchLatestCompatibleBundleWorker> {
}
