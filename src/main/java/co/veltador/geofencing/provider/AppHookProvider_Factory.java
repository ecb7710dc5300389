/*
 * Builds AppHookProvider objects for dependency injection: get pulls a Context and a
 * WebhookServiceAPI from the two stored providers and hands them to newInstance, which calls the
 * constructor. create is a static way to build the factory from the same two providers.
 */
package co.veltador.geofencing.provider;

import android.content.Context;

import co.veltador.geofencing.service.WebhookServiceAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppHookProvider_Factory implements Factory<AppHookProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<WebhookServiceAPI> webhookServiceAPIProvider;

  public AppHookProvider_Factory(Provider<Context> contextProvider,
      Provider<WebhookServiceAPI> webhookServiceAPIProvider) {
    this.contextProvider = contextProvider;
    this.webhookServiceAPIProvider = webhookServiceAPIProvider;
  }

  @Override
  public AppHookProvider get() {
    // Each call asks both providers again and caches nothing here, so whether callers share an
    // instance depends on the providers.
    return newInstance(contextProvider.get(), webhookServiceAPIProvider.get());
  }

  public static AppHookProvider_Factory create(Provider<Context> contextProvider,
      Provider<WebhookServiceAPI> webhookServiceAPIProvider) {
    return new AppHookProvider_Factory(contextProvider, webhookServiceAPIProvider);
  }

  public static AppHookProvider newInstance(Context context, WebhookServiceAPI webhookServiceAPI) {
    return new AppHookProvider(context, webhookServiceAPI);
  }
}
