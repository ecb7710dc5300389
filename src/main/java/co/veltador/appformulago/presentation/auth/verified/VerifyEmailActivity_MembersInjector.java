/*
 * Fills the injectable fields of a VerifyEmailActivity from three providers. It sets the two
 * fields declared on the base activity through BaseActivity_MembersInjector, then its own
 * getUserProfile field. create() and the constructor only store the providers; no value is fetched
 * until injectMembers runs.
 */
package co.veltador.appformulago.presentation.auth.verified;

import co.veltador.appformulago.base.BaseActivity_MembersInjector;
import co.veltador.appformulago.domain.usecase.GetUserLoginState;
import co.veltador.appformulago.domain.usecase.GetUserProfile;
import co.veltador.appformulago.domain.usecase.SignOut;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifyEmailActivity_MembersInjector implements MembersInjector<VerifyEmailActivity> {
  private final Provider<GetUserLoginState> getUserLoginProvider;

  private final Provider<SignOut> signOutProvider;

  private final Provider<GetUserProfile> getUserProfileProvider;

  public VerifyEmailActivity_MembersInjector(Provider<GetUserLoginState> getUserLoginProvider,
      Provider<SignOut> signOutProvider, Provider<GetUserProfile> getUserProfileProvider) {
    this.getUserLoginProvider = getUserLoginProvider;
    this.signOutProvider = signOutProvider;
    this.getUserProfileProvider = getUserProfileProvider;
  }

  public static MembersInjector<VerifyEmailActivity> create(
      Provider<GetUserLoginState> getUserLoginProvider, Provider<SignOut> signOutProvider,
      Provider<GetUserProfile> getUserProfileProvider) {
    return new VerifyEmailActivity_MembersInjector(getUserLoginProvider, signOutProvider, getUserProfileProvider);
  }

  @Override
  public void injectMembers(VerifyEmailActivity instance) {
    // Every provider is asked again on each call, so whether two injections share an instance
    // depends on how each provider is bound. The base-class fields are set before the subclass
    // field.
    BaseActivity_MembersInjector.injectGetUserLogin(instance, getUserLoginProvider.get());
    BaseActivity_MembersInjector.injectSignOut(instance, signOutProvider.get());
    injectGetUserProfile(instance, getUserProfileProvider.get());
  }

  public static void injectGetUserProfile(VerifyEmailActivity instance,
      GetUserProfile getUserProfile) {
    // This writes the field directly, so getUserProfile must stay non-private and reachable from
    // this package.
    instance.getUserProfile = getUserProfile;
  }
}
