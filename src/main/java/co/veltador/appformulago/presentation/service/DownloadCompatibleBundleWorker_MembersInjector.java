/*
 * Sets the worker's SaveNewBundleHash field. injectMembers does this for an existing instance, and
 * the worker factory calls the static helper directly right after construction.
 */
package co.veltador.appformulago.presentation.service;

import co.veltador.appformulago.domain.usecase.SaveNewBundleHash;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DownloadCompatibleBundleWorker_MembersInjector implements MembersInjector<DownloadCompatibleBundleWorker> {
  /**
   * Queried on each injectMembers call, so each injection receives whatever the provider returns
   * at that moment.
   */
  private final Provider<SaveNewBundleHash> saveNewBundleHashProvider;

  public DownloadCompatibleBundleWorker_MembersInjector(
      Provider<SaveNewBundleHash> saveNewBundleHashProvider) {
    this.saveNewBundleHashProvider = saveNewBundleHashProvider;
  }

  public static MembersInjector<DownloadCompatibleBundleWorker> create(
      Provider<SaveNewBundleHash> saveNewBundleHashProvider) {
    return new DownloadCompatibleBundleWorker_MembersInjector(saveNewBundleHashProvider);
  }

  @Override
  public void injectMembers(DownloadCompatibleBundleWorker instance) {
    injectSaveNewBundleHash(instance, saveNewBundleHashProvider.get());
  }

  @InjectedFieldSignature("co.veltador.appformulago.presentation.service.DownloadCompatibleBundleWorker.saveNewBundleHash")
  public static void injectSaveNewBundleHash(DownloadCompatibleBundleWorker instance,
      SaveNewBundleHash saveNewBundleHash) {
    // Assigns the field directly, so it cannot be private to the worker; a null argument is stored
    // without any check.
    instance.saveNewBundleHash = saveNewBundleHash;
  }
}
