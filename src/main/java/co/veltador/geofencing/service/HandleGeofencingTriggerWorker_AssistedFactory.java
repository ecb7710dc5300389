/*
 * Assisted factory type for the worker: the caller supplies Context and WorkerParameters instead
 * of the dependency graph.
 */
package co.veltador.geofencing.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface HandleGeofencingTriggerWorker_AssistedFactory extends
    WorkerAssistedFactory<HandleGeofencingTriggerWorker> {
}
