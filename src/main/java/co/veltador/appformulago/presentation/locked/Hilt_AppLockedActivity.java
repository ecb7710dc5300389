/*
 * Base class that injects AppLockedActivity once its context becomes available. The constructor
 * registers a listener; the listener calls inject, which casts this object to a component holder,
 * fetches its component and injects the activity.
 */
package co.veltador.appformulago.presentation.locked;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import co.veltador.appformulago.base.BaseComposeActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AppLockedActivity extends BaseComposeActivity {
  private boolean injected = false;

  Hilt_AppLockedActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before the component call, so later calls do nothing, even if the first
    // injection threw.
    if (!injected) {
      injected = true;
      ((AppLockedActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAppLockedActivity(UnsafeCasts.<AppLockedActivity>unsafeCast(this));
    }
  }
}
