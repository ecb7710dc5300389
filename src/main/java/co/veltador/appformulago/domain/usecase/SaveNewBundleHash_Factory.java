/*
 * Supplies SaveNewBundleHash objects around a BundleMetaDataRepository taken from the stored
 * provider. get resolves it on each call, and newInstance performs the constructor call it shares
 * with direct callers.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.BundleMetaDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveNewBundleHash_Factory implements Factory<SaveNewBundleHash> {
  /**
   * Yields a BundleMetaDataRepository, the same type the GetCurrentBundleHash factory resolves,
   * and is read afresh on each get call.
   */
  private final Provider<BundleMetaDataRepository> bundleHashRepositoryProvider;

  public SaveNewBundleHash_Factory(
      Provider<BundleMetaDataRepository> bundleHashRepositoryProvider) {
    this.bundleHashRepositoryProvider = bundleHashRepositoryProvider;
  }

  @Override
  public SaveNewBundleHash get() {
    return newInstance(bundleHashRepositoryProvider.get());
  }

  public static SaveNewBundleHash_Factory create(
      Provider<BundleMetaDataRepository> bundleHashRepositoryProvider) {
    return new SaveNewBundleHash_Factory(bundleHashRepositoryProvider);
  }

  public static SaveNewBundleHash newInstance(BundleMetaDataRepository bundleHashRepository) {
    return new SaveNewBundleHash(bundleHashRepository);
  }
}
