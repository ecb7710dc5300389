/*
 * Base binding for one team row in the item_team layout. It exposes the row's radio button, logo
 * image and root LinearLayout, and holds the two bindable values isTeamSelected and teamName.
 * ItemTeamBindingImpl supplies the setters, which store the value and schedule a rebind; the
 * getters here return what was last stored, or null before any set. All the static inflate and
 * bind overloads end in R.layout.item_team, and the ones without a component pass
 * DataBindingUtil's default.
 */
package co.veltador.appformulago.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.R;

@SuppressWarnings("unchecked")
public abstract class ItemTeamBinding extends ViewDataBinding {
  public final RadioButton btnSelected;

  public final ImageView imvLogo;

  public final LinearLayout layoutTeamItem;

  /**
   * Boxed so it can be null; the impl shows null as unchecked.
   */
  @Bindable
  protected Boolean mIsTeamSelected;

  @Bindable
  protected String mTeamName;

  protected ItemTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton btnSelected, ImageView imvLogo, LinearLayout layoutTeamItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelected = btnSelected;
    this.imvLogo = imvLogo;
    this.layoutTeamItem = layoutTeamItem;
  }

  public abstract void setIsTeamSelected(@Nullable Boolean isTeamSelected);

  @Nullable
  public Boolean getIsTeamSelected() {
    return mIsTeamSelected;
  }

  public abstract void setTeamName(@Nullable String teamName);

  @Nullable
  public String getTeamName() {
    return mTeamName;
  }

  public static ItemTeamBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTeamBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemTeamBinding>inflateInternal(inflater, R.layout.item_team, root, attachToRoot, component);
  }

  public static ItemTeamBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTeamBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent and no attach, so the caller adds the returned root to a list or container.
    return ViewDataBinding.<ItemTeamBinding>inflateInternal(inflater, R.layout.item_team, null, false, component);
  }

  public static ItemTeamBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTeamBinding bind(View view, Object component) {
    // The cast holds only when the view is the root of item_team.
    return (ItemTeamBinding)bind(component, view, R.layout.item_team);
  }
}
