/*
 * Connects a video player view to its view manager. setProperty forwards videoUrl and passes other
 * props to the base delegate, while receiveCommand maps play and pause to the manager's methods.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

public class VideoplayerViewManagerDelegate <T extends View, U extends BaseViewManagerInterface<T> & VideoplayerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public VideoplayerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "videoUrl":
        // A null URL is forwarded as null.
        mViewManager.setVideoUrl(view, value == null ? null : (String) value);
        break;

    default:
      super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "play":
        mViewManager.play(view);
        break;
      case "pause":
        mViewManager.pause(view);
        break;

    // Unknown command names are ignored silently, and command arguments are never used.
    default:
    }
  }

}
