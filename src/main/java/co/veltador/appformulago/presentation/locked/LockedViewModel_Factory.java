/*
 * Supplies LockedViewModel instances with no dependencies: get and newInstance each construct a
 * new view model, and create always returns one shared factory.
 */
package co.veltador.appformulago.presentation.locked;

import dagger.internal.Factory;

public final class LockedViewModel_Factory implements Factory<LockedViewModel> {
  @Override
  public LockedViewModel get() {
    return newInstance();
  }

  public static LockedViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LockedViewModel newInstance() {
    return new LockedViewModel();
  }

  private static final class InstanceHolder {
    private static final LockedViewModel_Factory INSTANCE = new LockedViewModel_Factory();
  }
}
