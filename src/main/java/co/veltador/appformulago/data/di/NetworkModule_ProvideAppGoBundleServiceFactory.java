/*
 * Supplies the AppGoBundleServiceAPI from NetworkModule.INSTANCE and takes no inputs. Because
 * nothing is injected, create() returns one shared factory held in InstanceHolder. get() and the
 * static provider method do the same work, and both fail if the module returns null.
 */
package co.veltador.appformulago.data.di;

import co.veltador.appformulago.data.source.remote.service.AppGoBundleServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAppGoBundleServiceFactory implements Factory<AppGoBundleServiceAPI> {
  @Override
  public AppGoBundleServiceAPI get() {
    return provideAppGoBundleService();
  }

  public static NetworkModule_ProvideAppGoBundleServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppGoBundleServiceAPI provideAppGoBundleService() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppGoBundleService());
  }

  /**
   * The JVM initializes this holder only when create() first touches INSTANCE, which makes the
   * singleton lazy and thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideAppGoBundleServiceFactory INSTANCE = new NetworkModule_ProvideAppGoBundleServiceFactory();
  }
}
