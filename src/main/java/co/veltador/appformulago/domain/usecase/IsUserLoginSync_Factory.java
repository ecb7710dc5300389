/*
 * Creates IsUserLoginSync objects for dependency injection by resolving the stored AuthRepository
 * provider in get and passing the repository to newInstance, which calls the constructor.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsUserLoginSync_Factory implements Factory<IsUserLoginSync> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public IsUserLoginSync_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public IsUserLoginSync get() {
    // Resolves the provider on every call, so each result is a separate object even if the
    // repository is shared.
    return newInstance(authRepositoryProvider.get());
  }

  public static IsUserLoginSync_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new IsUserLoginSync_Factory(authRepositoryProvider);
  }

  public static IsUserLoginSync newInstance(AuthRepository authRepository) {
    return new IsUserLoginSync(authRepository);
  }
}
