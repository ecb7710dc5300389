/*
 * Builds AppLoaderViewModel instances from nine providers: the saved state handle plus eight use
 * cases for bundles, descriptors, team details and app lookup. create() wraps the providers. get()
 * resolves each one and hands the values to newInstance(), which calls the constructor directly.
 * newInstance() can also be used on its own when the dependencies are already at hand. The same
 * argument order is used in the constructor, create(), get() and newInstance().
 */
package co.veltador.appformulago.presentation.app_loader;

import androidx.lifecycle.SavedStateHandle;

import co.veltador.appformulago.domain.usecase.GetAppById;
import co.veltador.appformulago.domain.usecase.GetAppDescriptor;
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle;
import co.veltador.appformulago.domain.usecase.GetLocalDescriptor;
import co.veltador.appformulago.domain.usecase.GetLocalDescriptorAsStream;
import co.veltador.appformulago.domain.usecase.GetTeamDetails;
import co.veltador.appformulago.domain.usecase.SaveAppDescriptor;
import co.veltador.appformulago.domain.usecase.SaveNewBundleHash;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppLoaderViewModel_Factory implements Factory<AppLoaderViewModel> {
  // Each field is read only in get(), so a provider is asked for its value once per ViewModel
  // built, not once when the factory is made.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider;

  private final Provider<SaveNewBundleHash> saveNewBundleHashProvider;

  private final Provider<GetAppDescriptor> getAppDescriptorProvider;

  private final Provider<GetLocalDescriptor> getLocalDescriptorProvider;

  private final Provider<SaveAppDescriptor> saveAppDescriptorProvider;

  private final Provider<GetTeamDetails> getTeamDetailsProvider;

  private final Provider<GetLocalDescriptorAsStream> getLocalDescriptorAsStreamProvider;

  private final Provider<GetAppById> getAppByIdProvider;

  // Stores the providers without calling them; nothing is resolved until get() runs.
  public AppLoaderViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider,
      Provider<SaveNewBundleHash> saveNewBundleHashProvider,
      Provider<GetAppDescriptor> getAppDescriptorProvider,
      Provider<GetLocalDescriptor> getLocalDescriptorProvider,
      Provider<SaveAppDescriptor> saveAppDescriptorProvider,
      Provider<GetTeamDetails> getTeamDetailsProvider,
      Provider<GetLocalDescriptorAsStream> getLocalDescriptorAsStreamProvider,
      Provider<GetAppById> getAppByIdProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getLatestCompatibleBundleProvider = getLatestCompatibleBundleProvider;
    this.saveNewBundleHashProvider = saveNewBundleHashProvider;
    this.getAppDescriptorProvider = getAppDescriptorProvider;
    this.getLocalDescriptorProvider = getLocalDescriptorProvider;
    this.saveAppDescriptorProvider = saveAppDescriptorProvider;
    this.getTeamDetailsProvider = getTeamDetailsProvider;
    this.getLocalDescriptorAsStreamProvider = getLocalDescriptorAsStreamProvider;
    this.getAppByIdProvider = getAppByIdProvider;
  }

  @Override
  public AppLoaderViewModel get() {
    // Every call builds a fresh AppLoaderViewModel; whether its dependencies are shared between
    // calls depends on what each provider returns. Arguments are evaluated left to right, so the
    // SavedStateHandle provider is asked first and getAppById last. If one provider throws, the
    // later ones are not called.
    return newInstance(savedStateHandleProvider.get(), getLatestCompatibleBundleProvider.get(), saveNewBundleHashProvider.get(), getAppDescriptorProvider.get(), getLocalDescriptorProvider.get(), saveAppDescriptorProvider.get(), getTeamDetailsProvider.get(), getLocalDescriptorAsStreamProvider.get(), getAppByIdProvider.get());
  }

  // Gives the same result as calling the constructor with these nine providers.
  public static AppLoaderViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider,
      Provider<SaveNewBundleHash> saveNewBundleHashProvider,
      Provider<GetAppDescriptor> getAppDescriptorProvider,
      Provider<GetLocalDescriptor> getLocalDescriptorProvider,
      Provider<SaveAppDescriptor> saveAppDescriptorProvider,
      Provider<GetTeamDetails> getTeamDetailsProvider,
      Provider<GetLocalDescriptorAsStream> getLocalDescriptorAsStreamProvider,
      Provider<GetAppById> getAppByIdProvider) {
    return new AppLoaderViewModel_Factory(savedStateHandleProvider, getLatestCompatibleBundleProvider, saveNewBundleHashProvider, getAppDescriptorProvider, getLocalDescriptorProvider, saveAppDescriptorProvider, getTeamDetailsProvider, getLocalDescriptorAsStreamProvider, getAppByIdProvider);
  }

  // The positional arguments go straight to AppLoaderViewModel's constructor. Each parameter has a
  // distinct type, so a wrong order or a changed constructor signature fails to compile rather
  // than passing the wrong use case.
  public static AppLoaderViewModel newInstance(SavedStateHandle savedStateHandle,
      GetLatestCompatibleBundle getLatestCompatibleBundle, SaveNewBundleHash saveNewBundleHash,
      GetAppDescriptor getAppDescriptor, GetLocalDescriptor getLocalDescriptor,
      SaveAppDescriptor saveAppDescriptor, GetTeamDetails getTeamDetails,
      GetLocalDescriptorAsStream getLocalDescriptorAsStream, GetAppById getAppById) {
    return new AppLoaderViewModel(savedStateHandle, getLatestCompatibleBundle, saveNewBundleHash, getAppDescriptor, getLocalDescriptor, saveAppDescriptor, getTeamDetails, getLocalDescriptorAsStream, getAppById);
  }
}
