/*
 * Dagger factory for FirebaseAuthDataSource, which takes no dependencies. get() builds a new
 * object with the no-argument constructor, and create always returns the one shared factory.
 */
package co.veltador.appformulago.data.source.remote;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseAuthDataSource_Factory implements Factory<FirebaseAuthDataSource> {
  @Override
  public FirebaseAuthDataSource get() {
    return newInstance();
  }

  public static FirebaseAuthDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseAuthDataSource newInstance() {
    return new FirebaseAuthDataSource();
  }

  // The holder class creates the shared factory only when create first reads INSTANCE.
  private static final class InstanceHolder {
    private static final FirebaseAuthDataSource_Factory INSTANCE = new FirebaseAuthDataSource_Factory();
  }
}
