/*
 * Runs field injection for AppLoaderActivity once its context is available. The constructor
 * registers a listener that calls inject(). inject() asks this activity's component for an
 * AppLoaderActivity_GeneratedInjector and passes itself in.
 */
package co.veltador.appformulago.presentation.app_loader;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.base.BaseBindingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AppLoaderActivity<DB extends ViewDataBinding> extends BaseBindingActivity<DB> {
  private boolean injected = false;

  Hilt_AppLoaderActivity() {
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
      // The flag is set before injecting, so a second call does nothing. The casts throw
      // ClassCastException if the activity or its component lacks the expected types.
      injected = true;
      ((AppLoaderActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_AppLoaderActivity<?>>unsafeCast(this)).generatedComponent()).injectAppLoaderActivity(UnsafeCasts.<AppLoaderActivity>unsafeCast(this));
    }
  }
}
