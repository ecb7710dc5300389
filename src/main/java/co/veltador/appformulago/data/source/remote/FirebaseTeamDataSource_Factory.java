/*
 * Dagger factory for FirebaseTeamDataSource, which has no constructor arguments. create hands out
 * a single shared factory, and each get() on it returns a newly constructed data source.
 */
package co.veltador.appformulago.data.source.remote;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseTeamDataSource_Factory implements Factory<FirebaseTeamDataSource> {
  @Override
  public FirebaseTeamDataSource get() {
    return newInstance();
  }

  public static FirebaseTeamDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseTeamDataSource newInstance() {
    return new FirebaseTeamDataSource();
  }

  // The factory is held in this nested class so that it is built on the first call to create.
  private static final class InstanceHolder {
    private static final FirebaseTeamDataSource_Factory INSTANCE = new FirebaseTeamDataSource_Factory();
  }
}
