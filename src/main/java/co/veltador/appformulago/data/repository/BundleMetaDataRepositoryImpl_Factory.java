/*
 * Creates a BundleMetaDataRepositoryImpl from one data source. The Provider held in
 * bundleHashDataSourceProvider supplies a BundleMetadataDataSource; get() resolves it on each call
 * and passes it to newInstance. newInstance only runs the constructor, so every get() yields a
 * fresh repository around whatever data source the Provider returns.
 */
package co.veltador.appformulago.data.repository;

import co.veltador.appformulago.data.source.BundleMetadataDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleMetaDataRepositoryImpl_Factory implements Factory<BundleMetaDataRepositoryImpl> {
  private final Provider<BundleMetadataDataSource> bundleHashDataSourceProvider;

  public BundleMetaDataRepositoryImpl_Factory(
      Provider<BundleMetadataDataSource> bundleHashDataSourceProvider) {
    this.bundleHashDataSourceProvider = bundleHashDataSourceProvider;
  }

  @Override
  public BundleMetaDataRepositoryImpl get() {
    return newInstance(bundleHashDataSourceProvider.get());
  }

  public static BundleMetaDataRepositoryImpl_Factory create(
      Provider<BundleMetadataDataSource> bundleHashDataSourceProvider) {
    return new BundleMetaDataRepositoryImpl_Factory(bundleHashDataSourceProvider);
  }

  public static BundleMetaDataRepositoryImpl newInstance(
      BundleMetadataDataSource bundleHashDataSource) {
    return new BundleMetaDataRepositoryImpl(bundleHashDataSource);
  }
}
