/*
 * Creates GetCurrentFirebaseToken objects for dependency injection: get resolves the stored
 * AuthRepository provider and forwards the result to newInstance, which invokes the constructor,
 * so each call yields a separate object.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentFirebaseToken_Factory implements Factory<GetCurrentFirebaseToken> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public GetCurrentFirebaseToken_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public GetCurrentFirebaseToken get() {
    return newInstance(authRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it only wraps the provider.
   */
  public static GetCurrentFirebaseToken_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new GetCurrentFirebaseToken_Factory(authRepositoryProvider);
  }

  public static GetCurrentFirebaseToken newInstance(AuthRepository authRepository) {
    return new GetCurrentFirebaseToken(authRepository);
  }
}
