/*
 * Registers the download worker's assisted factory in a singleton-scoped map keyed by the worker's
 * fully qualified class name. Hilt's worker factory looks up this map when WorkManager asks for
 * that class.
 */
package co.veltador.appformulago.presentation.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = DownloadCompatibleBundleWorker.class
)
public abstract interface DownloadCompatibleBundleWorker_HiltModule {
  /**
   * The key must match the worker's class name exactly, or the lookup for this worker finds no
   * entry.
   */
  @Binds
  @IntoMap
  @StringKey("co.veltador.appformulago.presentation.service.DownloadCompatibleBundleWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      DownloadCompatibleBundleWorker_AssistedFactory factory);
}
