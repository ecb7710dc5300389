/*
 * Builds FirebaseAppDataSource objects for Dagger from two providers, one for an AppPinDao and one
 * for an AuthDataSource. create stores both providers in a new factory. get() reads a value from
 * each provider and passes them to newInstance, which calls the two-argument constructor, so every
 * get() returns a separate instance.
 */
package co.veltador.appformulago.data.source.remote;

import co.veltador.appformulago.data.source.local.db.AppPinDao;
import co.veltador.appformulago.domain.source.AuthDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseAppDataSource_Factory implements Factory<FirebaseAppDataSource> {
  private final Provider<AppPinDao> appPinDaoProvider;

  private final Provider<AuthDataSource> authDataSourceProvider;

  public FirebaseAppDataSource_Factory(Provider<AppPinDao> appPinDaoProvider,
      Provider<AuthDataSource> authDataSourceProvider) {
    this.appPinDaoProvider = appPinDaoProvider;
    this.authDataSourceProvider = authDataSourceProvider;
  }

  @Override
  public FirebaseAppDataSource get() {
    // The DAO provider is read before the auth provider, matching the constructor's parameter
    // order.
    return newInstance(appPinDaoProvider.get(), authDataSourceProvider.get());
  }

  public static FirebaseAppDataSource_Factory create(Provider<AppPinDao> appPinDaoProvider,
      Provider<AuthDataSource> authDataSourceProvider) {
    return new FirebaseAppDataSource_Factory(appPinDaoProvider, authDataSourceProvider);
  }

  public static FirebaseAppDataSource newInstance(AppPinDao appPinDao,
      AuthDataSource authDataSource) {
    return new FirebaseAppDataSource(appPinDao, authDataSource);
  }
}
