/*
 * Fills the getUserLogin and signOut fields of a BaseActivity from two Providers. injectMembers
 * asks each Provider once per call, login state first and then sign-out, and writes each value
 * straight into its field. The static inject methods let other code set one field at a time
 * without going through a Provider.
 */
package co.veltador.appformulago.base;

import co.veltador.appformulago.domain.usecase.GetUserLoginState;
import co.veltador.appformulago.domain.usecase.SignOut;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<GetUserLoginState> getUserLoginProvider;

  private final Provider<SignOut> signOutProvider;

  public BaseActivity_MembersInjector(Provider<GetUserLoginState> getUserLoginProvider,
      Provider<SignOut> signOutProvider) {
    this.getUserLoginProvider = getUserLoginProvider;
    this.signOutProvider = signOutProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<GetUserLoginState> getUserLoginProvider, Provider<SignOut> signOutProvider) {
    return new BaseActivity_MembersInjector(getUserLoginProvider, signOutProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectGetUserLogin(instance, getUserLoginProvider.get());
    injectSignOut(instance, signOutProvider.get());
  }

  /**
   * This assigns the field directly, so BaseActivity.getUserLogin cannot be private; the same
   * holds for signOut below.
   */
  public static void injectGetUserLogin(BaseActivity instance, GetUserLoginState getUserLogin) {
    instance.getUserLogin = getUserLogin;
  }

  public static void injectSignOut(BaseActivity instance, SignOut signOut) {
    instance.signOut = signOut;
  }
}
