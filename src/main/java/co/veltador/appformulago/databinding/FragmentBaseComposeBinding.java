/*
 * Data-binding base class for the layout fragment_base_compose, whose one exposed view is its
 * ComposeView. Every inflate and bind factory passes that layout's id to ViewDataBinding and casts
 * the result to this type. The overloads that take no component fill in DataBindingUtil's default
 * component first.
 */
package co.veltador.appformulago.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.R;

@SuppressWarnings("unchecked")
public abstract class FragmentBaseComposeBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass mapped out of the inflated layout.
   */
  public final ComposeView composeView;

  protected FragmentBaseComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  public static FragmentBaseComposeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends its layout params to the inflated view and does not
    // become its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseComposeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentBaseComposeBinding>inflateInternal(inflater, R.layout.fragment_base_compose, root, attachToRoot, component);
  }

  public static FragmentBaseComposeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseComposeBinding inflate(LayoutInflater inflater,
      Object component) {
    // Without a root, the inflated view has no parent layout params until a caller adds it to a
    // container.
    return ViewDataBinding.<FragmentBaseComposeBinding>inflateInternal(inflater, R.layout.fragment_base_compose, null, false, component);
  }

  public static FragmentBaseComposeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseComposeBinding bind(View view, Object component) {
    // The view must be the root of fragment_base_compose, because the cast assumes the returned
    // binding belongs to this layout.
    return (FragmentBaseComposeBinding)bind(component, view, R.layout.fragment_base_compose);
  }
}
