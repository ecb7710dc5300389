/*
 * Fills the five injected fields of MainApplication. injectMembers asks each provider for one
 * value and passes it to the matching static setter, which assigns the field directly.
 */
package co.veltador.appformulago;

import androidx.hilt.work.HiltWorkerFactory;

import co.veltador.appformulago.domain.usecase.GetUserLoginState;
import co.veltador.appformulago.domain.usecase.InitGoFirebaseApp;
import co.veltador.appformulago.domain.usecase.SignOut;
import co.veltador.appformulago.domain.usecase.UpdateOnlineStatus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  /**
   * Providers are held instead of values, so nothing is resolved until injectMembers runs. Each
   * run fetches fresh values unless the binding is scoped.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<InitGoFirebaseApp> initGoFirebaseAppProvider;

  private final Provider<GetUserLoginState> getUserLoginProvider;

  private final Provider<UpdateOnlineStatus> updateOnlineStatusProvider;

  private final Provider<SignOut> signOutProvider;

  public MainApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<InitGoFirebaseApp> initGoFirebaseAppProvider,
      Provider<GetUserLoginState> getUserLoginProvider,
      Provider<UpdateOnlineStatus> updateOnlineStatusProvider, Provider<SignOut> signOutProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.initGoFirebaseAppProvider = initGoFirebaseAppProvider;
    this.getUserLoginProvider = getUserLoginProvider;
    this.updateOnlineStatusProvider = updateOnlineStatusProvider;
    this.signOutProvider = signOutProvider;
  }

  /**
   * Same as the constructor, but returns the injector typed as MembersInjector.
   */
  public static MembersInjector<MainApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<InitGoFirebaseApp> initGoFirebaseAppProvider,
      Provider<GetUserLoginState> getUserLoginProvider,
      Provider<UpdateOnlineStatus> updateOnlineStatusProvider, Provider<SignOut> signOutProvider) {
    return new MainApplication_MembersInjector(workerFactoryProvider, initGoFirebaseAppProvider, getUserLoginProvider, updateOnlineStatusProvider, signOutProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // None of the fields hold values until this runs; they are set in this order, worker factory
    // first.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectInitGoFirebaseApp(instance, initGoFirebaseAppProvider.get());
    injectGetUserLogin(instance, getUserLoginProvider.get());
    injectUpdateOnlineStatus(instance, updateOnlineStatusProvider.get());
    injectSignOut(instance, signOutProvider.get());
  }

  /**
   * The setters write the fields directly, so those fields in MainApplication cannot be private. A
   * caller can also set one field without building the injector.
   */
  public static void injectWorkerFactory(MainApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectInitGoFirebaseApp(MainApplication instance,
      InitGoFirebaseApp initGoFirebaseApp) {
    instance.initGoFirebaseApp = initGoFirebaseApp;
  }

  public static void injectGetUserLogin(MainApplication instance, GetUserLoginState getUserLogin) {
    instance.getUserLogin = getUserLogin;
  }

  public static void injectUpdateOnlineStatus(MainApplication instance,
      UpdateOnlineStatus updateOnlineStatus) {
    instance.updateOnlineStatus = updateOnlineStatus;
  }

  public static void injectSignOut(MainApplication instance, SignOut signOut) {
    instance.signOut = signOut;
  }
}
