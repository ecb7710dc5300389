/*
 * Supplies the AppGoDescriptorServiceAPI by calling
 * NetworkModule.INSTANCE.provideAppGoDescriptorService, a call that needs no dependencies. get()
 * and the static method share one path, so a null return throws in both.
 */
package co.veltador.appformulago.data.di;

import co.veltador.appformulago.data.source.remote.service.AppGoDescriptorServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAppGoDescriptorServiceFactory implements Factory<AppGoDescriptorServiceAPI> {
  @Override
  public AppGoDescriptorServiceAPI get() {
    return provideAppGoDescriptorService();
  }

  /**
   * Every caller receives the same stateless factory instance, since there are no Providers to
   * keep per instance.
   */
  public static NetworkModule_ProvideAppGoDescriptorServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppGoDescriptorServiceAPI provideAppGoDescriptorService() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppGoDescriptorService());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideAppGoDescriptorServiceFactory INSTANCE = new NetworkModule_ProvideAppGoDescriptorServiceFactory();
  }
}
