/*
 * Provides the WebhookServiceAPI from ServiceModule.INSTANCE without any inputs. create() hands
 * back a single lazily created factory from InstanceHolder. Each get() asks the module again and
 * throws on a null result.
 */
package co.veltador.appformulago.data.di;

import co.veltador.geofencing.service.WebhookServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideWebserviceAPIFactory implements Factory<WebhookServiceAPI> {
  @Override
  public WebhookServiceAPI get() {
    return provideWebserviceAPI();
  }

  public static ServiceModule_ProvideWebserviceAPIFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebhookServiceAPI provideWebserviceAPI() {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideWebserviceAPI());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideWebserviceAPIFactory INSTANCE = new ServiceModule_ProvideWebserviceAPIFactory();
  }
}
