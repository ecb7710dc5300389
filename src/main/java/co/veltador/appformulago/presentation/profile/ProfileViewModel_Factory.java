/*
 * Builds ProfileViewModel for Dagger from providers of Context, GetUserProfile,
 * UploadProfileImage, UpdateUserDisplayName, SignOut and DownloadBundleFromFileName. The
 * constructor and create only store the six providers. Each get call then asks every provider for
 * a value, in the order the constructor lists them, and passes the values to newInstance, which
 * constructs a new view model. newInstance can also be called directly with ready values, skipping
 * providers entirely.
 */
package co.veltador.appformulago.presentation.profile;

import android.content.Context;

import co.veltador.appformulago.domain.usecase.DownloadBundleFromFileName;
import co.veltador.appformulago.domain.usecase.GetUserProfile;
import co.veltador.appformulago.domain.usecase.SignOut;
import co.veltador.appformulago.domain.usecase.UpdateUserDisplayName;
import co.veltador.appformulago.domain.usecase.UploadProfileImage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  /**
   * Providers are kept instead of values, so no dependency is resolved until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<GetUserProfile> getUserProfileProvider;

  private final Provider<UploadProfileImage> uploadProfileImageProvider;

  private final Provider<UpdateUserDisplayName> updateUserDisplayNameProvider;

  private final Provider<SignOut> signOutProvider;

  private final Provider<DownloadBundleFromFileName> downloadBundleFromFileNameProvider;

  public ProfileViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetUserProfile> getUserProfileProvider,
      Provider<UploadProfileImage> uploadProfileImageProvider,
      Provider<UpdateUserDisplayName> updateUserDisplayNameProvider,
      Provider<SignOut> signOutProvider,
      Provider<DownloadBundleFromFileName> downloadBundleFromFileNameProvider) {
    this.contextProvider = contextProvider;
    this.getUserProfileProvider = getUserProfileProvider;
    this.uploadProfileImageProvider = uploadProfileImageProvider;
    this.updateUserDisplayNameProvider = updateUserDisplayNameProvider;
    this.signOutProvider = signOutProvider;
    this.downloadBundleFromFileNameProvider = downloadBundleFromFileNameProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Every call resolves all six providers again and returns a new ProfileViewModel; an exception
    // from any provider propagates before construction.
    return newInstance(contextProvider.get(), getUserProfileProvider.get(), uploadProfileImageProvider.get(), updateUserDisplayNameProvider.get(), signOutProvider.get(), downloadBundleFromFileNameProvider.get());
  }

  /**
   * Static counterpart of the constructor; it likewise stores providers and defers every provider
   * call until get.
   */
  public static ProfileViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetUserProfile> getUserProfileProvider,
      Provider<UploadProfileImage> uploadProfileImageProvider,
      Provider<UpdateUserDisplayName> updateUserDisplayNameProvider,
      Provider<SignOut> signOutProvider,
      Provider<DownloadBundleFromFileName> downloadBundleFromFileNameProvider) {
    return new ProfileViewModel_Factory(contextProvider, getUserProfileProvider, uploadProfileImageProvider, updateUserDisplayNameProvider, signOutProvider, downloadBundleFromFileNameProvider);
  }

  /**
   * Arguments go to ProfileViewModel's constructor in the same order, with no checks in between.
   */
  public static ProfileViewModel newInstance(Context context, GetUserProfile getUserProfile,
      UploadProfileImage uploadProfileImage, UpdateUserDisplayName updateUserDisplayName,
      SignOut signOut, DownloadBundleFromFileName downloadBundleFromFileName) {
    return new ProfileViewModel(context, getUserProfile, uploadProfileImage, updateUserDisplayName, signOut, downloadBundleFromFileName);
  }
}
