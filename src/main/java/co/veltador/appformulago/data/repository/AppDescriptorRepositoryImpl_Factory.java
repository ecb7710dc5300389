/*
 * Assembles AppDescriptorRepositoryImpl from a GoDescriptorDataSource and the two local database
 * DAOs, BundleHashDao and DescriptorDao. get() resolves the three Providers in constructor order
 * and passes the results to newInstance, which runs the constructor. Each call therefore produces
 * a separate repository holding whatever the Providers return at that moment.
 */
package co.veltador.appformulago.data.repository;

import co.veltador.appformulago.data.source.local.db.BundleHashDao;
import co.veltador.appformulago.data.source.local.db.DescriptorDao;
import co.veltador.appformulago.domain.source.GoDescriptorDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDescriptorRepositoryImpl_Factory implements Factory<AppDescriptorRepositoryImpl> {
  private final Provider<GoDescriptorDataSource> goDescriptorDataSourceProvider;

  private final Provider<BundleHashDao> bundleHashDaoProvider;

  private final Provider<DescriptorDao> descriptorDaoProvider;

  public AppDescriptorRepositoryImpl_Factory(
      Provider<GoDescriptorDataSource> goDescriptorDataSourceProvider,
      Provider<BundleHashDao> bundleHashDaoProvider,
      Provider<DescriptorDao> descriptorDaoProvider) {
    this.goDescriptorDataSourceProvider = goDescriptorDataSourceProvider;
    this.bundleHashDaoProvider = bundleHashDaoProvider;
    this.descriptorDaoProvider = descriptorDaoProvider;
  }

  @Override
  public AppDescriptorRepositoryImpl get() {
    // Java evaluates arguments left to right, so the data source is resolved before either DAO. If
    // the DAO Providers are the DatabaseModule factories shown here, each of them asks its
    // AppGoDatabase Provider in turn, so one get() requests the database twice unless that binding
    // is scoped.
    return newInstance(goDescriptorDataSourceProvider.get(), bundleHashDaoProvider.get(), descriptorDaoProvider.get());
  }

  public static AppDescriptorRepositoryImpl_Factory create(
      Provider<GoDescriptorDataSource> goDescriptorDataSourceProvider,
      Provider<BundleHashDao> bundleHashDaoProvider,
      Provider<DescriptorDao> descriptorDaoProvider) {
    return new AppDescriptorRepositoryImpl_Factory(goDescriptorDataSourceProvider, bundleHashDaoProvider, descriptorDaoProvider);
  }

  /**
   * Static path for code that already holds all three dependencies. The argument order must match
   * the AppDescriptorRepositoryImpl constructor.
   */
  public static AppDescriptorRepositoryImpl newInstance(
      GoDescriptorDataSource goDescriptorDataSource, BundleHashDao bundleHashDao,
      DescriptorDao descriptorDao) {
    return new AppDescriptorRepositoryImpl(goDescriptorDataSource, bundleHashDao, descriptorDao);
  }
}
