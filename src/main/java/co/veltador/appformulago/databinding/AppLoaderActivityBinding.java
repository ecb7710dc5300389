/*
 * Data binding class for the app_loader_activity layout. It gives typed access to fifteen of the
 * layout's views: a FrameLayout container, a ProgressBar, a download group with message text,
 * progress text and a LinearProgressIndicator, an error group with title, message and retry text,
 * and a RelativeLayout holding a close image, an app icon and a preview-mode label, plus a
 * divider. Static inflate and bind overloads go through ViewDataBinding with that layout id and
 * fall back to DataBindingUtil's default component. The Impl subclass fills the fields from its
 * mapped views.
 */
package co.veltador.appformulago.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.veltador.appformulago.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

@SuppressWarnings("unchecked")
public abstract class AppLoaderActivityBinding extends ViewDataBinding {
  /**
   * This is filled from binding slot 12. The root RelativeLayout at slot 0 is not exposed here.
   */
  public final RelativeLayout bottomAction;

  /**
   * Typed as AppCompatTextView, not Button, so any retry click handling must be attached to a text
   * view.
   */
  public final AppCompatTextView btnRetry;

  public final View dividerView;

  /**
   * This is the Material progress indicator. The plain ProgressBar is the separate progressBar
   * field.
   */
  public final LinearProgressIndicator downloadProgressbar;

  public final ImageView imvClose;

  public final ImageView imvIconApp;

  public final LinearLayout layoutDownloading;

  public final LinearLayout layoutError;

  public final ProgressBar progressBar;

  public final FrameLayout reactViewContainer;

  public final AppCompatTextView tvDownloadProgress;

  public final AppCompatTextView tvDownloadingMsg;

  public final AppCompatTextView tvErrorMsg;

  /**
   * This is a plain TextView, while the other text fields are AppCompatTextView.
   */
  public final TextView tvPreviewModeEnabled;

  public final AppCompatTextView tvTitleError;

  /**
   * Arguments arrive in alphabetical field order, not layout order. The Impl casts each one from
   * its own binding slot, so a reordering here must also be made there.
   */
  protected AppLoaderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomAction, AppCompatTextView btnRetry, View dividerView,
      LinearProgressIndicator downloadProgressbar, ImageView imvClose, ImageView imvIconApp,
      LinearLayout layoutDownloading, LinearLayout layoutError, ProgressBar progressBar,
      FrameLayout reactViewContainer, AppCompatTextView tvDownloadProgress,
      AppCompatTextView tvDownloadingMsg, AppCompatTextView tvErrorMsg,
      TextView tvPreviewModeEnabled, AppCompatTextView tvTitleError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAction = bottomAction;
    this.btnRetry = btnRetry;
    this.dividerView = dividerView;
    this.downloadProgressbar = downloadProgressbar;
    this.imvClose = imvClose;
    this.imvIconApp = imvIconApp;
    this.layoutDownloading = layoutDownloading;
    this.layoutError = layoutError;
    this.progressBar = progressBar;
    this.reactViewContainer = reactViewContainer;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvDownloadingMsg = tvDownloadingMsg;
    this.tvErrorMsg = tvErrorMsg;
    this.tvPreviewModeEnabled = tvPreviewModeEnabled;
    this.tvTitleError = tvTitleError;
  }

  public static AppLoaderActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppLoaderActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only lends layout
    // params.
    return ViewDataBinding.<AppLoaderActivityBinding>inflateInternal(inflater, R.layout.app_loader_activity, root, attachToRoot, component);
  }

  public static AppLoaderActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppLoaderActivityBinding inflate(LayoutInflater inflater,
      Object component) {
    // This inflates with no parent and without attaching, so the caller must add the root view
    // itself.
    return ViewDataBinding.<AppLoaderActivityBinding>inflateInternal(inflater, R.layout.app_loader_activity, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from app_loader_activity instead of inflating a new one.
   */
  public static AppLoaderActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppLoaderActivityBinding bind(View view, Object component) {
    return (AppLoaderActivityBinding)bind(component, view, R.layout.app_loader_activity);
  }
}
