/*
 * Routes each prop update for a barcode scanner view to the matching setter on the view manager.
 * It casts the untyped value and substitutes a default for null wherever the setter takes a
 * primitive.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/**
 * Delegate class for BarcodeScannerViewManager. This delegate pulls props from Java
 * and passes it on to the ViewManager. The delegate provides default values for missing values.
 */
public class BarcodeScannerViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T> & BarcodeScannerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public BarcodeScannerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "acceptFormats":
        mViewManager.setAcceptFormats(view, (ReadableMap) value);
        break;
      case "autoFocusEnabled":
        // A null boolean becomes false, so clearing the prop turns the feature off.
        mViewManager.setAutoFocusEnabled(view, value == null ? false : (boolean) value);
        break;
      case "flashModeEnabled":
        mViewManager.setFlashModeEnabled(view, value == null ? false : (boolean) value);
        break;
      case "frameBorderColor":
        mViewManager.setFrameBorderColor(view, (String) value);
        break;
      case "frameHeight":
        // Numbers arrive as Double and are truncated toward zero, so 120.9 becomes 120; null
        // becomes 0.
        mViewManager.setFrameHeight(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "frameWidth":
        mViewManager.setFrameWidth(view, value == null ? 0 : ((Double) value).intValue());
        break;

    // Unknown prop names fall through to the base delegate, which handles the common view props.
    default:
      super.setProperty(view, propName, value);
    }
  }
}
