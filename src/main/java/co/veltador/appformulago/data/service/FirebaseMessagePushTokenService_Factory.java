/*
 * Provider for FirebaseMessagePushTokenService that builds the service through its constructor,
 * passing only a Context. Each get asks the context provider again and returns a new service.
 * newInstance skips the provider for callers that already hold a Context.
 */
package co.veltador.appformulago.data.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseMessagePushTokenService_Factory implements Factory<FirebaseMessagePushTokenService> {
  private final Provider<Context> contextProvider;

  public FirebaseMessagePushTokenService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseMessagePushTokenService get() {
    return newInstance(contextProvider.get());
  }

  public static FirebaseMessagePushTokenService_Factory create(Provider<Context> contextProvider) {
    // create only wraps the provider; no Context is resolved until get runs.
    return new FirebaseMessagePushTokenService_Factory(contextProvider);
  }

  public static FirebaseMessagePushTokenService newInstance(Context context) {
    return new FirebaseMessagePushTokenService(context);
  }
}
