/*
 * Builds GetUserLoginState objects for injection from an AuthRepository provider. create or the
 * constructor stores the provider, and each get call resolves it and constructs a new instance
 * through newInstance.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserLoginState_Factory implements Factory<GetUserLoginState> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public GetUserLoginState_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public GetUserLoginState get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static GetUserLoginState_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new GetUserLoginState_Factory(authRepositoryProvider);
  }

  /**
   * Shared construction path for get and for callers that already hold a repository.
   */
  public static GetUserLoginState newInstance(AuthRepository authRepository) {
    return new GetUserLoginState(authRepository);
  }
}
