/*
 * Registers the worker's assisted factory in a string-keyed map of worker factories, keyed by the
 * worker's fully qualified class name, so it can be looked up by that name.
 */
package co.veltador.geofencing.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface HandleGeofencingTriggerWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("co.veltador.geofencing.service.HandleGeofencingTriggerWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      HandleGeofencingTriggerWorker_AssistedFactory factory);
}
