/*
 * Populates a HomeActivity's injectable fields from five providers. It sets the base activity's
 * login-state and sign-out fields through BaseActivity_MembersInjector, then two SyncService
 * fields, then the push-token field. The two SyncService providers share a type and are told apart
 * only by the @FirebaseDescriptorSyncService and @FirebaseEmailSyncService qualifiers on their
 * setters, so their argument positions must be kept.
 */
package co.veltador.appformulago.presentation.home;

import co.veltador.appformulago.base.BaseActivity_MembersInjector;
import co.veltador.appformulago.domain.SyncService;
import co.veltador.appformulago.domain.usecase.GetUserLoginState;
import co.veltador.appformulago.domain.usecase.SendPushToken;
import co.veltador.appformulago.domain.usecase.SignOut;

import co.veltador.appformulago.data.di.FirebaseDescriptorSyncService;
import co.veltador.appformulago.data.di.FirebaseEmailSyncService;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<GetUserLoginState> getUserLoginProvider;

  private final Provider<SignOut> signOutProvider;

  // This has the same type as firebaseEmailSyncServiceProvider, so swapping the two constructor
  // arguments would still compile but would put each service into the other's field.
  private final Provider<SyncService> firebaseDescriptorSyncServiceProvider;

  private final Provider<SyncService> firebaseEmailSyncServiceProvider;

  private final Provider<SendPushToken> sendPushTokenProvider;

  public HomeActivity_MembersInjector(Provider<GetUserLoginState> getUserLoginProvider,
      Provider<SignOut> signOutProvider,
      Provider<SyncService> firebaseDescriptorSyncServiceProvider,
      Provider<SyncService> firebaseEmailSyncServiceProvider,
      Provider<SendPushToken> sendPushTokenProvider) {
    this.getUserLoginProvider = getUserLoginProvider;
    this.signOutProvider = signOutProvider;
    this.firebaseDescriptorSyncServiceProvider = firebaseDescriptorSyncServiceProvider;
    this.firebaseEmailSyncServiceProvider = firebaseEmailSyncServiceProvider;
    this.sendPushTokenProvider = sendPushTokenProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<GetUserLoginState> getUserLoginProvider, Provider<SignOut> signOutProvider,
      Provider<SyncService> firebaseDescriptorSyncServiceProvider,
      Provider<SyncService> firebaseEmailSyncServiceProvider,
      Provider<SendPushToken> sendPushTokenProvider) {
    return new HomeActivity_MembersInjector(getUserLoginProvider, signOutProvider, firebaseDescriptorSyncServiceProvider, firebaseEmailSyncServiceProvider, sendPushTokenProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Every provider is asked again on each call. The base fields go first, then the three
    // HomeActivity fields in declaration order.
    BaseActivity_MembersInjector.injectGetUserLogin(instance, getUserLoginProvider.get());
    BaseActivity_MembersInjector.injectSignOut(instance, signOutProvider.get());
    injectFirebaseDescriptorSyncService(instance, firebaseDescriptorSyncServiceProvider.get());
    injectFirebaseEmailSyncService(instance, firebaseEmailSyncServiceProvider.get());
    injectSendPushToken(instance, sendPushTokenProvider.get());
  }

  // This names the field that the setter fills, and the qualifier below marks which SyncService
  // binding belongs there.
  @InjectedFieldSignature("co.veltador.appformulago.presentation.home.HomeActivity.firebaseDescriptorSyncService")
  @FirebaseDescriptorSyncService
  public static void injectFirebaseDescriptorSyncService(HomeActivity instance,
      SyncService firebaseDescriptorSyncService) {
    instance.firebaseDescriptorSyncService = firebaseDescriptorSyncService;
  }

  // This fills the email-qualified field. Like its twin, it assigns directly, so the field must
  // not be private.
  @InjectedFieldSignature("co.veltador.appformulago.presentation.home.HomeActivity.firebaseEmailSyncService")
  @FirebaseEmailSyncService
  public static void injectFirebaseEmailSyncService(HomeActivity instance,
      SyncService firebaseEmailSyncService) {
    instance.firebaseEmailSyncService = firebaseEmailSyncService;
  }

  public static void injectSendPushToken(HomeActivity instance, SendPushToken sendPushToken) {
    // This is a direct assignment, so sendPushToken must stay accessible from this package.
    instance.sendPushToken = sendPushToken;
  }
}
