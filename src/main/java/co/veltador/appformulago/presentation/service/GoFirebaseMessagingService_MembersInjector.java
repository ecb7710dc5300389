/*
 * Injects GoFirebaseMessagingService's GetAppById and SendPushToken fields. injectMembers takes
 * one value from each provider and assigns them in order, app lookup first, through static helpers
 * that set the service's fields directly. create builds an injector from the two providers.
 */
package co.veltador.appformulago.presentation.service;

import co.veltador.appformulago.domain.usecase.GetAppById;
import co.veltador.appformulago.domain.usecase.SendPushToken;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class GoFirebaseMessagingService_MembersInjector implements MembersInjector<GoFirebaseMessagingService> {
  /**
   * The constructor and create take GetAppById first and SendPushToken second; the distinct types
   * keep the arguments from being swapped by mistake.
   */
  private final Provider<GetAppById> getAppByIdProvider;

  private final Provider<SendPushToken> sendPushTokenProvider;

  public GoFirebaseMessagingService_MembersInjector(Provider<GetAppById> getAppByIdProvider,
      Provider<SendPushToken> sendPushTokenProvider) {
    this.getAppByIdProvider = getAppByIdProvider;
    this.sendPushTokenProvider = sendPushTokenProvider;
  }

  public static MembersInjector<GoFirebaseMessagingService> create(
      Provider<GetAppById> getAppByIdProvider, Provider<SendPushToken> sendPushTokenProvider) {
    return new GoFirebaseMessagingService_MembersInjector(getAppByIdProvider, sendPushTokenProvider);
  }

  @Override
  public void injectMembers(GoFirebaseMessagingService instance) {
    // Both fields are set before injectMembers returns; until this runs they keep their default
    // null.
    injectGetAppById(instance, getAppByIdProvider.get());
    injectSendPushToken(instance, sendPushTokenProvider.get());
  }

  @InjectedFieldSignature("co.veltador.appformulago.presentation.service.GoFirebaseMessagingService.getAppById")
  public static void injectGetAppById(GoFirebaseMessagingService instance, GetAppById getAppById) {
    instance.getAppById = getAppById;
  }

  @InjectedFieldSignature("co.veltador.appformulago.presentation.service.GoFirebaseMessagingService.sendPushToken")
  public static void injectSendPushToken(GoFirebaseMessagingService instance,
      SendPushToken sendPushToken) {
    // Assigns directly, so the field cannot be private to the service; no null check is made.
    instance.sendPushToken = sendPushToken;
  }
}
