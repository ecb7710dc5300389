/*
 * Supplies GetLatestCompatibleBundle objects built from an AppBundleRepository. The provider is
 * stored at construction and resolved lazily in get, which delegates to newInstance for the
 * constructor call.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppBundleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLatestCompatibleBundle_Factory implements Factory<GetLatestCompatibleBundle> {
  private final Provider<AppBundleRepository> bundleRepositoryProvider;

  public GetLatestCompatibleBundle_Factory(
      Provider<AppBundleRepository> bundleRepositoryProvider) {
    this.bundleRepositoryProvider = bundleRepositoryProvider;
  }

  @Override
  public GetLatestCompatibleBundle get() {
    // Any exception thrown by the provider propagates from get unchanged, since nothing here
    // catches it.
    return newInstance(bundleRepositoryProvider.get());
  }

  public static GetLatestCompatibleBundle_Factory create(
      Provider<AppBundleRepository> bundleRepositoryProvider) {
    return new GetLatestCompatibleBundle_Factory(bundleRepositoryProvider);
  }

  public static GetLatestCompatibleBundle newInstance(AppBundleRepository bundleRepository) {
    return new GetLatestCompatibleBundle(bundleRepository);
  }
}
