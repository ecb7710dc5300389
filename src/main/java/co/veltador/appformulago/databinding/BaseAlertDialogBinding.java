/*
 * Data binding class for the base_alert_dialog layout, which exposes one ComposeView as
 * composeView. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id,
 * and bind wraps an existing view of that layout. Overloads without a component fill in
 * DataBindingUtil's default component before delegating.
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
public abstract class BaseAlertDialogBinding extends ViewDataBinding {
  /**
   * This is the layout's only bound view, and the Impl takes it from slot 0, the root.
   */
  public final ComposeView composeView;

  protected BaseAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  public static BaseAlertDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseAlertDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot passes through. When it is false, root is used only for layout params and the
    // view stays detached.
    return ViewDataBinding.<BaseAlertDialogBinding>inflateInternal(inflater, R.layout.base_alert_dialog, root, attachToRoot, component);
  }

  public static BaseAlertDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseAlertDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent, the ComposeView gets no parent layout params, and the caller attaches it.
    return ViewDataBinding.<BaseAlertDialogBinding>inflateInternal(inflater, R.layout.base_alert_dialog, null, false, component);
  }

  public static BaseAlertDialogBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseAlertDialogBinding bind(View view, Object component) {
    // The layout id makes the binding lookup expect a view inflated from base_alert_dialog before
    // the cast.
    return (BaseAlertDialogBinding)bind(component, view, R.layout.base_alert_dialog);
  }
}
