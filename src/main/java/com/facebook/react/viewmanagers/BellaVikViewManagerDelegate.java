package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/**
 * The java side of the props we got from react native side.
 * It simply pulls props from Java and passes it on to ViewManager.
 * The "save" and "reset" commands are forwarded to the ViewManager.
 */
public class BellaVikViewManagerDelegate <T extends View, U extends BaseViewManagerInterface<T> & BellaVikViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public BellaVikViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "signatureFontSize":
        // A cleared font size becomes Float.NaN, not 0. Test it with Float.isNaN, since NaN never
        // equals itself. A set value is narrowed from Double to float.
        mViewManager.setSignatureFontSize(view, value == null ? Float.NaN : ((Double) value).floatValue());
        break;
      case "backgroundColor":
        // Colors get no default, so null reaches the view manager.
        mViewManager.setBackgroundColor(view, value == null ? null : (String) value);
        break;
      case "strokeColor":
        mViewManager.setStrokeColor(view, value == null ? null : (String) value);
        break;
      case "showTitleLabel":
        // Both cleared flags, showTitleLabel and showBorder, are reset to false.
        mViewManager.setShowTitleLabel(view, value == null ? false : (boolean) value);
        break;
      case "showBorder":
        mViewManager.setShowBorder(view, value == null ? false : (boolean) value);
        break;

    default:
      super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // save and reset take no arguments, so args is never read.
    switch (commandName) {
      case "save":
        mViewManager.save(view);
        break;
      case "reset":
        mViewManager.reset(view);
        break;

    // Unknown command names do nothing.
    default:
    }
  }

}
