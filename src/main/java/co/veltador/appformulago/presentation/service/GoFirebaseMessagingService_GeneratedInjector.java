/*
 * Entry point installed in the service component, through which GoFirebaseMessagingService has its
 * fields injected.
 */
package co.veltador.appformulago.presentation.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface GoFirebaseMessagingService_GeneratedInjector {
  void injectGoFirebaseMessagingService(GoFirebaseMessagingService goFirebaseMessagingService);
}
