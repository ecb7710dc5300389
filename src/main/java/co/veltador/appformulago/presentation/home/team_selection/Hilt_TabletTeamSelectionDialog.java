/*
 * Gives TabletTeamSelectionDialog, which extends BaseBottomSheetFragment for
 * DialogTeamSelectionBinding, its injected fields and contexts that lead to its fragment
 * component. onAttach wraps the host context once and then injects through the component that
 * componentManager() creates lazily. getContext() returns that wrapper, and onGetLayoutInflater
 * wraps the inflater's context the same way. The cached wrapper, the get-context flag, the manager
 * and the injected flag persist across attaches.
 */
package co.veltador.appformulago.presentation.home.team_selection;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import co.veltador.appformulago.base.BaseBottomSheetFragment;
import co.veltador.appformulago.databinding.DialogTeamSelectionBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of TabletTeamSelectionDialog: injects its fields when it attaches, and gives it a context and inflater
 * that reach the fragment component.
 */
public abstract class Hilt_TabletTeamSelectionDialog extends BaseBottomSheetFragment<DialogTeamSelectionBinding> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super.onAttach must run first so that super.getContext() is the host context when the
    // wrapper is built. Injection follows, so the fields are set before the subclass's own
    // onAttach continues past its super call.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Built only while no wrapper exists, so a later attach reuses the first wrapper. The flag
      // is read from the same host context.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null. Unless the fix is disabled, this returns null
    // instead of the cached wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with this inflater see a context that leads back to this fragment's
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field ensures that racing callers still produce one
    // manager per fragment.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Set before the cast and call, so a re-attach does not inject a second time.
      injected = true;
      ((TabletTeamSelectionDialog_GeneratedInjector) this.generatedComponent()).injectTabletTeamSelectionDialog(UnsafeCasts.<TabletTeamSelectionDialog>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
