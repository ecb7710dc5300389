/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean, shared through a single instance
 * created when create first loads InstanceHolder.
 */
package co.veltador.appformulago.presentation.locked;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LockedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // The primitive result is boxed for the null check and unboxed on return; KeyModule.provide
    // returns true, so this always returns true.
    return Preconditions.checkNotNullFromProvides(LockedViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LockedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
