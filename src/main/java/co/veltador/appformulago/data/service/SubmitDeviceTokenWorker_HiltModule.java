/*
 * Adds the worker's assisted factory to a string-keyed map that the Hilt worker factory searches
 * when WorkManager asks for a worker.
 */
package co.veltador.appformulago.data.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SubmitDeviceTokenWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name exactly, or no factory is found for
   * it.
   */
  @Binds
  @IntoMap
  @StringKey("co.veltador.appformulago.data.service.SubmitDeviceTokenWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SubmitDeviceTokenWorker_AssistedFactory factory);
}
