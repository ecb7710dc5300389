/*
 * Creates SendPushToken objects for injection from a PushTokenService provider: get resolves the
 * service and passes it to newInstance, which calls the constructor.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.PushTokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendPushToken_Factory implements Factory<SendPushToken> {
  private final Provider<PushTokenService> pushTokenServiceProvider;

  public SendPushToken_Factory(Provider<PushTokenService> pushTokenServiceProvider) {
    this.pushTokenServiceProvider = pushTokenServiceProvider;
  }

  @Override
  public SendPushToken get() {
    // Any exception from the provider propagates from here; each successful call returns a new
    // SendPushToken.
    return newInstance(pushTokenServiceProvider.get());
  }

  public static SendPushToken_Factory create(
      Provider<PushTokenService> pushTokenServiceProvider) {
    return new SendPushToken_Factory(pushTokenServiceProvider);
  }

  public static SendPushToken newInstance(PushTokenService pushTokenService) {
    return new SendPushToken(pushTokenService);
  }
}
