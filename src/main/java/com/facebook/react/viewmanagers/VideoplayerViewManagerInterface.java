package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Video player view manager contract: one nullable URL setter plus the play and pause commands.
 */
public interface VideoplayerViewManagerInterface<T extends View> {
  void setVideoUrl(T view, @Nullable String value);
  void play(T view);
  void pause(T view);
}
