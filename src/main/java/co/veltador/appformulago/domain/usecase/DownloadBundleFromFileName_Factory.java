/*
 * Supplies DownloadBundleFromFileName objects, each built around an AppBundleRepository taken from
 * the stored provider. create and the constructor only keep the provider, so nothing is resolved
 * until get runs.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppBundleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadBundleFromFileName_Factory implements Factory<DownloadBundleFromFileName> {
  /**
   * Read once per get call; the repository it yields goes straight to the constructor and is not
   * kept here.
   */
  private final Provider<AppBundleRepository> goBundleRepositoryProvider;

  public DownloadBundleFromFileName_Factory(
      Provider<AppBundleRepository> goBundleRepositoryProvider) {
    this.goBundleRepositoryProvider = goBundleRepositoryProvider;
  }

  @Override
  public DownloadBundleFromFileName get() {
    return newInstance(goBundleRepositoryProvider.get());
  }

  public static DownloadBundleFromFileName_Factory create(
      Provider<AppBundleRepository> goBundleRepositoryProvider) {
    return new DownloadBundleFromFileName_Factory(goBundleRepositoryProvider);
  }

  public static DownloadBundleFromFileName newInstance(
      AppBundleRepository goBundleRepository) {
    return new DownloadBundleFromFileName(goBundleRepository);
  }
}
