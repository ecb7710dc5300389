/*
 * Builds SubmitDeviceTokenWorker instances in two steps: newInstance runs the constructor with the
 * runtime Context and WorkerParameters, then the AuthRepository is written into the worker's
 * field. The stored provider is asked again on each get.
 */
package co.veltador.appformulago.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import co.veltador.appformulago.domain.repository.AuthRepository;

import javax.inject.Provider;

public final class SubmitDeviceTokenWorker_Factory {
  private final Provider<AuthRepository> authRepositoryProvider;

  public SubmitDeviceTokenWorker_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public SubmitDeviceTokenWorker get(Context context, WorkerParameters parameters) {
    SubmitDeviceTokenWorker instance = newInstance(context, parameters);
    // Injection happens after construction, so the worker's constructor cannot yet use
    // authRepository.
    SubmitDeviceTokenWorker_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    return instance;
  }

  public static SubmitDeviceTokenWorker_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new SubmitDeviceTokenWorker_Factory(authRepositoryProvider);
  }

  public static SubmitDeviceTokenWorker newInstance(Context context, WorkerParameters parameters) {
    return new SubmitDeviceTokenWorker(context, parameters);
  }
}
