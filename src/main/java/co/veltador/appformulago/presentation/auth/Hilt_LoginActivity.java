/*
 * Injects LoginActivity's fields once a context is available. The constructor adds a listener that
 * calls inject(), which hands this activity to its component's LoginActivity_GeneratedInjector.
 */
package co.veltador.appformulago.presentation.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import co.veltador.appformulago.base.BaseComposeActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginActivity extends BaseComposeActivity {
  private boolean injected = false;

  Hilt_LoginActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        	new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    }
        );
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injection, so repeated calls inject only once. The casts fail with
      // ClassCastException if the types do not match.
      injected = true;
      ((LoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_LoginActivity>unsafeCast(this)).generatedComponent()).injectLoginActivity(UnsafeCasts.<LoginActivity>unsafeCast(this));
    }
  }
}
