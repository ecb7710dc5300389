/*
 * Runs field injection for HomeActivity once, from a listener that the constructor registers and
 * that fires when the activity's context becomes available.
 */
package co.veltador.appformulago.presentation.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import co.veltador.appformulago.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeActivity extends BaseActivity {
  /**
   * Set on the first injection so that later inject() calls do nothing.
   */
  private boolean injected = false;

  Hilt_HomeActivity() {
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
      // The casts fail at run time unless the activity implements GeneratedComponentManagerHolder
      // and its component implements HomeActivity_GeneratedInjector.
      injected = true;
      ((HomeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectHomeActivity(UnsafeCasts.<HomeActivity>unsafeCast(this));
    }
  }
}
