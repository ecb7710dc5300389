/*
 * Data binding class for the dialog_team_selection layout. It exposes three views: a done text
 * view, a RecyclerView and an empty-state text view. The inflate overloads use
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps a view already inflated from
 * it. Overloads without a component use DataBindingUtil's default component.
 */
package co.veltador.appformulago.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.veltador.appformulago.R;

@SuppressWarnings("unchecked")
public abstract class DialogTeamSelectionBinding extends ViewDataBinding {
  /**
   * This is a TextView, not a Button, so click handling must be set on a text view.
   */
  public final TextView btnDone;

  /**
   * Holds the team rows. Its adapter and layout manager are set by callers, not by this binding.
   */
  public final RecyclerView rcvLayout;

  /**
   * This is separate from the RecyclerView, so callers control which of the two shows when the
   * list is empty.
   */
  public final TextView tvEmptyTeam;

  /**
   * Views arrive in alphabetical field order, and a subclass casts and passes them in that order.
   */
  protected DialogTeamSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDone, RecyclerView rcvLayout, TextView tvEmptyTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.rcvLayout = rcvLayout;
    this.tvEmptyTeam = tvEmptyTeam;
  }

  public static DialogTeamSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTeamSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated dialog content is added to root; when it is false,
    // root only supplies layout params.
    return ViewDataBinding.<DialogTeamSelectionBinding>inflateInternal(inflater, R.layout.dialog_team_selection, root, attachToRoot, component);
  }

  public static DialogTeamSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTeamSelectionBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates without a parent, which suits dialog content that is handed to the dialog
    // afterwards.
    return ViewDataBinding.<DialogTeamSelectionBinding>inflateInternal(inflater, R.layout.dialog_team_selection, null, false, component);
  }

  /**
   * Wraps an existing view tree rather than inflating, using the default component.
   */
  public static DialogTeamSelectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTeamSelectionBinding bind(View view, Object component) {
    return (DialogTeamSelectionBinding)bind(component, view, R.layout.dialog_team_selection);
  }
}
