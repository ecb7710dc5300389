/*
 * Hooks field injection into the activity's startup: the constructor registers a listener that
 * calls inject() once a context is available, and inject() looks up the activity's component and
 * hands it the concrete VerifyEmailActivity.
 */
package co.veltador.appformulago.presentation.auth.verified;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import co.veltador.appformulago.base.BaseComposeActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VerifyEmailActivity extends BaseComposeActivity {
  /**
   * Becomes true on the first injection, so later inject() calls do nothing.
   */
  private boolean injected = false;

  Hilt_VerifyEmailActivity() {
    super();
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
    if (!injected) {
      // This is set before the component call, so a re-entrant inject() during injection returns
      // at once.
      injected = true;
      ((VerifyEmailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectVerifyEmailActivity(UnsafeCasts.<VerifyEmailActivity>unsafeCast(this));
    }
  }
}
