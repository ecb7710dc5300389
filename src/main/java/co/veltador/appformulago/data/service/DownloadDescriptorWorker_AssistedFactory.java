/*
 * Assisted factory that WorkManager's Hilt integration calls to build a DownloadDescriptorWorker
 * from its runtime Context and WorkerParameters.
 */
package co.veltador.appformulago.data.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DownloadDescriptorWorker_AssistedFactory extends WorkerAssistedFactory<DownloadDescriptorWorker> {
}
