/*
 * Builds HomeViewModel instances for Dagger. The constructor stores ten providers, and each get()
 * call asks every one of them for a value and passes the results to newInstance, which calls the
 * view model's constructor. newInstance can also be called directly with ready values. Argument
 * order is the only link between the providers and the constructor parameters.
 */
package co.veltador.appformulago.presentation.home;

import android.content.Context;

import co.veltador.appformulago.domain.usecase.GetAllPinApps;
import co.veltador.appformulago.domain.usecase.GetAppById;
import co.veltador.appformulago.domain.usecase.GetAppsByTeamId;
import co.veltador.appformulago.domain.usecase.GetTeams;
import co.veltador.appformulago.domain.usecase.GetUserProfile;
import co.veltador.appformulago.domain.usecase.PinAnApp;
import co.veltador.appformulago.domain.usecase.PinAppShortcutUseCase;
import co.veltador.appformulago.domain.usecase.UnpinApp;
import co.veltador.appformulago.domain.usecase.UpdateOnlineStatus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  // Supplies the Context passed as the view model's first argument; which Context it is depends on
  // how it is bound.
  private final Provider<Context> contextProvider;

  private final Provider<GetTeams> getTeamsProvider;

  private final Provider<GetAppsByTeamId> getAppsByTeamIdProvider;

  private final Provider<GetAppById> getAppByIdProvider;

  private final Provider<GetUserProfile> getUserProfileProvider;

  private final Provider<UpdateOnlineStatus> updateOnlineStatusProvider;

  private final Provider<GetAllPinApps> getAllPinAppsProvider;

  private final Provider<PinAnApp> pinAnAppProvider;

  // Feeds the ninth constructor parameter, unpinAnApp, which has type UnpinApp.
  private final Provider<UnpinApp> unpinAnAppProvider;

  private final Provider<PinAppShortcutUseCase> pinAppShortcutUseCaseProvider;

  public HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetTeams> getTeamsProvider, Provider<GetAppsByTeamId> getAppsByTeamIdProvider,
      Provider<GetAppById> getAppByIdProvider, Provider<GetUserProfile> getUserProfileProvider,
      Provider<UpdateOnlineStatus> updateOnlineStatusProvider,
      Provider<GetAllPinApps> getAllPinAppsProvider, Provider<PinAnApp> pinAnAppProvider,
      Provider<UnpinApp> unpinAnAppProvider,
      Provider<PinAppShortcutUseCase> pinAppShortcutUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.getTeamsProvider = getTeamsProvider;
    this.getAppsByTeamIdProvider = getAppsByTeamIdProvider;
    this.getAppByIdProvider = getAppByIdProvider;
    this.getUserProfileProvider = getUserProfileProvider;
    this.updateOnlineStatusProvider = updateOnlineStatusProvider;
    this.getAllPinAppsProvider = getAllPinAppsProvider;
    this.pinAnAppProvider = pinAnAppProvider;
    this.unpinAnAppProvider = unpinAnAppProvider;
    this.pinAppShortcutUseCaseProvider = pinAppShortcutUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Builds a new HomeViewModel on every call: it makes ten get() calls in field order,
    // contextProvider first and pinAppShortcutUseCaseProvider last, then one constructor call. If
    // any provider throws, no view model is built. Whether use cases are shared between view
    // models depends on their bindings.
    return newInstance(contextProvider.get(), getTeamsProvider.get(), getAppsByTeamIdProvider.get(), getAppByIdProvider.get(), getUserProfileProvider.get(), updateOnlineStatusProvider.get(), getAllPinAppsProvider.get(), pinAnAppProvider.get(), unpinAnAppProvider.get(), pinAppShortcutUseCaseProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetTeams> getTeamsProvider, Provider<GetAppsByTeamId> getAppsByTeamIdProvider,
      Provider<GetAppById> getAppByIdProvider, Provider<GetUserProfile> getUserProfileProvider,
      Provider<UpdateOnlineStatus> updateOnlineStatusProvider,
      Provider<GetAllPinApps> getAllPinAppsProvider, Provider<PinAnApp> pinAnAppProvider,
      Provider<UnpinApp> unpinAnAppProvider,
      Provider<PinAppShortcutUseCase> pinAppShortcutUseCaseProvider) {
    // This only wraps the constructor, so the ten providers must be passed in the same order as
    // the fields.
    return new HomeViewModel_Factory(contextProvider, getTeamsProvider, getAppsByTeamIdProvider, getAppByIdProvider, getUserProfileProvider, updateOnlineStatusProvider, getAllPinAppsProvider, pinAnAppProvider, unpinAnAppProvider, pinAppShortcutUseCaseProvider);
  }

  public static HomeViewModel newInstance(Context context, GetTeams getTeams,
      GetAppsByTeamId getAppsByTeamId, GetAppById getAppById, GetUserProfile getUserProfile,
      UpdateOnlineStatus updateOnlineStatus, GetAllPinApps getAllPinApps, PinAnApp pinAnApp,
      UnpinApp unpinAnApp, PinAppShortcutUseCase pinAppShortcutUseCase) {
    // Passes the ten values straight to the view model constructor in this order. All ten types
    // differ, and the order here must follow the constructor's own parameter list.
    return new HomeViewModel(context, getTeams, getAppsByTeamId, getAppById, getUserProfile, updateOnlineStatus, getAllPinApps, pinAnApp, unpinAnApp, pinAppShortcutUseCase);
  }
}
