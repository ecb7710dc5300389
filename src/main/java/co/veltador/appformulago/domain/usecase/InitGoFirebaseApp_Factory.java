/*
 * InitGoFirebaseApp needs no dependencies, so one shared factory serves all callers, though get
 * still builds a new instance on each call.
 */
package co.veltador.appformulago.domain.usecase;

import dagger.internal.Factory;

public final class InitGoFirebaseApp_Factory implements Factory<InitGoFirebaseApp> {
  @Override
  public InitGoFirebaseApp get() {
    return newInstance();
  }

  public static InitGoFirebaseApp_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InitGoFirebaseApp newInstance() {
    return new InitGoFirebaseApp();
  }

  /**
   * Class initialization creates INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    private static final InitGoFirebaseApp_Factory INSTANCE = new InitGoFirebaseApp_Factory();
  }
}
