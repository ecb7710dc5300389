/*
 * Sets the AuthRepository field on a SubmitDeviceTokenWorker that has already been constructed.
 * injectMembers fetches a repository from the stored provider on every call. The static
 * injectAuthRepository takes one directly, and SubmitDeviceTokenWorker_Factory uses that path.
 */
package co.veltador.appformulago.data.service;

import co.veltador.appformulago.domain.repository.AuthRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubmitDeviceTokenWorker_MembersInjector implements MembersInjector<SubmitDeviceTokenWorker> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public SubmitDeviceTokenWorker_MembersInjector(
      Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<SubmitDeviceTokenWorker> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new SubmitDeviceTokenWorker_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(SubmitDeviceTokenWorker instance) {
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  public static void injectAuthRepository(SubmitDeviceTokenWorker instance,
      AuthRepository authRepository) {
    // The field is assigned directly, so it must not be private and this class must share the
    // worker's package; repeated calls overwrite the earlier value.
    instance.authRepository = authRepository;
  }
}
