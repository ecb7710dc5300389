/*
 * Supplies PinAppShortcutUseCase objects for injection, each built around an AppRepository that
 * get resolves from the stored provider before delegating to newInstance for the constructor call.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinAppShortcutUseCase_Factory implements Factory<PinAppShortcutUseCase> {
  private final Provider<AppRepository> appRepositoryProvider;

  public PinAppShortcutUseCase_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public PinAppShortcutUseCase get() {
    return newInstance(appRepositoryProvider.get());
  }

  /**
   * Wraps the provider only; the repository is not touched until get is called.
   */
  public static PinAppShortcutUseCase_Factory create(
      Provider<AppRepository> appRepositoryProvider) {
    return new PinAppShortcutUseCase_Factory(appRepositoryProvider);
  }

  public static PinAppShortcutUseCase newInstance(AppRepository appRepository) {
    return new PinAppShortcutUseCase(appRepository);
  }
}
