/*
 * Fills FetchLatestCompatibleBundleWorker's two use-case fields, GetLatestCompatibleBundle and
 * GetCurrentBundleHash. injectMembers pulls both values from the providers held here. The static
 * helpers let the worker factory assign the fields directly after construction, using its own
 * providers instead.
 */
package co.veltador.appformulago.presentation.service;

import co.veltador.appformulago.domain.usecase.GetCurrentBundleHash;
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FetchLatestCompatibleBundleWorker_MembersInjector implements MembersInjector<FetchLatestCompatibleBundleWorker> {
  /**
   * Paired with the provider below; the constructor and create both take them in the same order,
   * latest bundle first.
   */
  private final Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider;

  private final Provider<GetCurrentBundleHash> getCurrentBundleHashProvider;

  public FetchLatestCompatibleBundleWorker_MembersInjector(
      Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider,
      Provider<GetCurrentBundleHash> getCurrentBundleHashProvider) {
    this.getLatestCompatibleBundleProvider = getLatestCompatibleBundleProvider;
    this.getCurrentBundleHashProvider = getCurrentBundleHashProvider;
  }

  public static MembersInjector<FetchLatestCompatibleBundleWorker> create(
      Provider<GetLatestCompatibleBundle> getLatestCompatibleBundleProvider,
      Provider<GetCurrentBundleHash> getCurrentBundleHashProvider) {
    return new FetchLatestCompatibleBundleWorker_MembersInjector(getLatestCompatibleBundleProvider, getCurrentBundleHashProvider);
  }

  @Override
  public void injectMembers(FetchLatestCompatibleBundleWorker instance) {
    // This order matches the worker factory's get, so both paths leave the fields set the same
    // way.
    injectGetLatestCompatibleBundle(instance, getLatestCompatibleBundleProvider.get());
    injectGetCurrentBundleHash(instance, getCurrentBundleHashProvider.get());
  }

  @InjectedFieldSignature("co.veltador.appformulago.presentation.service.FetchLatestCompatibleBundleWorker.getLatestCompatibleBundle")
  public static void injectGetLatestCompatibleBundle(
      FetchLatestCompatibleBundleWorker instance,
      GetLatestCompatibleBundle getLatestCompatibleBundle) {
    // Direct field assignment, so the target field must be reachable from this package.
    instance.getLatestCompatibleBundle = getLatestCompatibleBundle;
  }

  @InjectedFieldSignature("co.veltador.appformulago.presentation.service.FetchLatestCompatibleBundleWorker.getCurrentBundleHash")
  public static void injectGetCurrentBundleHash(FetchLatestCompatibleBundleWorker instance,
      GetCurrentBundleHash getCurrentBundleHash) {
    // As with the other field, a null value is stored without any check.
    instance.getCurrentBundleHash = getCurrentBundleHash;
  }
}
