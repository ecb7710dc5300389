/*
 * Maps six layout resources and their root view tags to the binding classes that wrap them.
 * getDataBinder first turns the resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then reads the root view's tag string to pick the binding class, and
 * throws when the tag is missing or doesn't match. getLayoutId goes the other way, from tag to
 * resource id, and convertBrIdToString maps the BR ids to property names. collectDependencies
 * returns the base adapters mapper as this mapper's only dependency.
 */
package co.veltador.appformulago;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.databinding.ActivityBaseComposeBindingImpl;
import co.veltador.appformulago.databinding.AppLoaderActivityBindingImpl;
import co.veltador.appformulago.databinding.BaseAlertDialogBindingImpl;
import co.veltador.appformulago.databinding.DialogTeamSelectionBindingImpl;
import co.veltador.appformulago.databinding.DialogTeamSelectionBindingSw600dpImpl;
import co.veltador.appformulago.databinding.FragmentBaseComposeBindingImpl;
import co.veltador.appformulago.databinding.ItemTeamBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these six.
   */
  private static final int LAYOUT_ACTIVITYBASECOMPOSE = 1;

  private static final int LAYOUT_APPLOADERACTIVITY = 2;

  private static final int LAYOUT_BASEALERTDIALOG = 3;

  private static final int LAYOUT_DIALOGTEAMSELECTION = 4;

  private static final int LAYOUT_FRAGMENTBASECOMPOSE = 5;

  private static final int LAYOUT_ITEMTEAM = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_compose, LAYOUT_ACTIVITYBASECOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_loader_activity, LAYOUT_APPLOADERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_alert_dialog, LAYOUT_BASEALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_team_selection, LAYOUT_DIALOGTEAMSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_compose, LAYOUT_FRAGMENTBASECOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team, LAYOUT_ITEMTEAM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_team gives 6 and reaches the LAYOUT_ITEMTEAM case, while any
    // other resource id gives 0 and skips to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is what tells layout variants apart, so a root view without one cannot be bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASECOMPOSE: {
          if ("layout/activity_base_compose_0".equals(tag)) {
            return new ActivityBaseComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_APPLOADERACTIVITY: {
          if ("layout/app_loader_activity_0".equals(tag)) {
            return new AppLoaderActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_loader_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEALERTDIALOG: {
          if ("layout/base_alert_dialog_0".equals(tag)) {
            return new BaseAlertDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_alert_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTEAMSELECTION: {
          // dialog_team_selection has two variants sharing one resource id; the sw600dp tag picks
          // its own binding class, and the plain tag picks the default one.
          if ("layout-sw600dp/dialog_team_selection_0".equals(tag)) {
            return new DialogTeamSelectionBindingSw600dpImpl(component, view);
          }
          if ("layout/dialog_team_selection_0".equals(tag)) {
            return new DialogTeamSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_team_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASECOMPOSE: {
          if ("layout/fragment_base_compose_0".equals(tag)) {
            return new FragmentBaseComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEAM: {
          if ("layout/item_team_0".equals(tag)) {
            return new ItemTeamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team is invalid. Received: " + tag);
        }
      }
    }
    // Only reached for a layout id that is not in the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array of roots gives null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read, and it must still be present.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so after the tag check every known layout still ends in the null
      // return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key: 2 gives "teamName", and 5 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is made on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names for BR ids 0 to 2, using the same numbers as BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isTeamSelected");
      sKeys.put(2, "teamName");
    }
  }

  /**
   * Seven tags for six layouts, since both dialog_team_selection tags map to the same resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_base_compose_0", R.layout.activity_base_compose);
      sKeys.put("layout/app_loader_activity_0", R.layout.app_loader_activity);
      sKeys.put("layout/base_alert_dialog_0", R.layout.base_alert_dialog);
      sKeys.put("layout-sw600dp/dialog_team_selection_0", R.layout.dialog_team_selection);
      sKeys.put("layout/dialog_team_selection_0", R.layout.dialog_team_selection);
      sKeys.put("layout/fragment_base_compose_0", R.layout.fragment_base_compose);
      sKeys.put("layout/item_team_0", R.layout.item_team);
    }
  }
}
