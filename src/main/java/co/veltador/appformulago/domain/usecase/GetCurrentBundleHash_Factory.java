/*
 * Supplies GetCurrentBundleHash objects, each constructed around a BundleMetaDataRepository
 * obtained from the stored provider when get runs. create and the public constructor are
 * equivalent ways to wrap that provider.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.BundleMetaDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentBundleHash_Factory implements Factory<GetCurrentBundleHash> {
  /**
   * Resolved once per get call; the repository it yields is never held between calls.
   */
  private final Provider<BundleMetaDataRepository> bundleHashRepositoryProvider;

  public GetCurrentBundleHash_Factory(
      Provider<BundleMetaDataRepository> bundleHashRepositoryProvider) {
    this.bundleHashRepositoryProvider = bundleHashRepositoryProvider;
  }

  @Override
  public GetCurrentBundleHash get() {
    return newInstance(bundleHashRepositoryProvider.get());
  }

  public static GetCurrentBundleHash_Factory create(
      Provider<BundleMetaDataRepository> bundleHashRepositoryProvider) {
    return new GetCurrentBundleHash_Factory(bundleHashRepositoryProvider);
  }

  /**
   * Direct path for callers that already have the repository, bypassing the provider.
   */
  public static GetCurrentBundleHash newInstance(
      BundleMetaDataRepository bundleHashRepository) {
    return new GetCurrentBundleHash(bundleHashRepository);
  }
}
