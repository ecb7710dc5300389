/*
 * Builds LoginViewModel instances from four use-case providers: a login-state check and three
 * sign-in methods. get() resolves every provider anew and passes the results to newInstance(),
 * which calls the constructor in the same argument order.
 */
package co.veltador.appformulago.presentation.auth;

import co.veltador.appformulago.domain.usecase.IsUserLoginSync;
import co.veltador.appformulago.domain.usecase.SignInEmail;
import co.veltador.appformulago.domain.usecase.SignInGoogle;
import co.veltador.appformulago.domain.usecase.SignInMicrosoft;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  // Providers are stored unresolved; each get() call asks all four for a value.
  private final Provider<IsUserLoginSync> isUserLoginSyncProvider;

  private final Provider<SignInEmail> signInEmailProvider;

  private final Provider<SignInGoogle> signInGoogleProvider;

  private final Provider<SignInMicrosoft> signInMicrosoftProvider;

  public LoginViewModel_Factory(Provider<IsUserLoginSync> isUserLoginSyncProvider,
      Provider<SignInEmail> signInEmailProvider, Provider<SignInGoogle> signInGoogleProvider,
      Provider<SignInMicrosoft> signInMicrosoftProvider) {
    this.isUserLoginSyncProvider = isUserLoginSyncProvider;
    this.signInEmailProvider = signInEmailProvider;
    this.signInGoogleProvider = signInGoogleProvider;
    this.signInMicrosoftProvider = signInMicrosoftProvider;
  }

  @Override
  public LoginViewModel get() {
    // Returns a new LoginViewModel on each call. Arguments are resolved left to right, with
    // isUserLoginSync first.
    return newInstance(isUserLoginSyncProvider.get(), signInEmailProvider.get(), signInGoogleProvider.get(), signInMicrosoftProvider.get());
  }

  // Gives the same result as calling the constructor with these four providers.
  public static LoginViewModel_Factory create(
      Provider<IsUserLoginSync> isUserLoginSyncProvider,
      Provider<SignInEmail> signInEmailProvider, Provider<SignInGoogle> signInGoogleProvider,
      Provider<SignInMicrosoft> signInMicrosoftProvider) {
    return new LoginViewModel_Factory(isUserLoginSyncProvider, signInEmailProvider, signInGoogleProvider, signInMicrosoftProvider);
  }

  // Each parameter has its own type, so a mismatch with LoginViewModel's constructor shows up at
  // compile time.
  public static LoginViewModel newInstance(IsUserLoginSync isUserLoginSync,
      SignInEmail signInEmail, SignInGoogle signInGoogle, SignInMicrosoft signInMicrosoft) {
    return new LoginViewModel(isUserLoginSync, signInEmail, signInGoogle, signInMicrosoft);
  }
}
