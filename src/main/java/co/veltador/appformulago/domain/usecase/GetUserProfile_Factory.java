/*
 * Supplies GetUserProfile objects: get pulls an AuthRepository from the stored provider and passes
 * it to newInstance, which calls the constructor, giving a new object per call.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserProfile_Factory implements Factory<GetUserProfile> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public GetUserProfile_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public GetUserProfile get() {
    return newInstance(authRepositoryProvider.get());
  }

  /**
   * Equivalent to the public constructor; it wraps the provider without resolving it.
   */
  public static GetUserProfile_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new GetUserProfile_Factory(authRepositoryProvider);
  }

  public static GetUserProfile newInstance(AuthRepository authRepository) {
    return new GetUserProfile(authRepository);
  }
}
