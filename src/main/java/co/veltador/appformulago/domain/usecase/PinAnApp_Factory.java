/*
 * Builds PinAnApp objects from an AppRepository provider: create stores it, get resolves it, and
 * newInstance runs the constructor.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinAnApp_Factory implements Factory<PinAnApp> {
  private final Provider<AppRepository> appRepositoryProvider;

  public PinAnApp_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public PinAnApp get() {
    // Each call yields a new object; the factory holds no state except the provider.
    return newInstance(appRepositoryProvider.get());
  }

  public static PinAnApp_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new PinAnApp_Factory(appRepositoryProvider);
  }

  public static PinAnApp newInstance(AppRepository appRepository) {
    return new PinAnApp(appRepository);
  }
}
