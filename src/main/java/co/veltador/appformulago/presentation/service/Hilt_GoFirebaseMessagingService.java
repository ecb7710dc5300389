/*
 * Fills GoFirebaseMessagingService's fields from a service component. componentManager() creates
 * the ServiceComponentManager once under a lock, and generatedComponent() reads the component from
 * it. inject() casts that component to the service's injector and passes the service in.
 */
package co.veltador.appformulago.presentation.service;

import androidx.annotation.CallSuper;
import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of GoFirebaseMessagingService: injects its fields in onCreate, before the service
 * handles a message or a token.
 */
public abstract class Hilt_GoFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so the fields are already set when the base service
    // starts its work.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      // The second null check under the lock prevents two threads from each creating a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag is set first, so a repeated call injects nothing.
    if (!injected) {
      injected = true;
      ((GoFirebaseMessagingService_GeneratedInjector) this.generatedComponent()).injectGoFirebaseMessagingService(UnsafeCasts.<GoFirebaseMessagingService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
