// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/** Hands a module's result to the JS resolve callback. */
public class PromiseImpl implements Promise {
  private final @Nullable Callback mResolve;

  public PromiseImpl(@Nullable Callback resolve, @Nullable Callback reject) {
    mResolve = resolve;
  }

  @Override
  public void resolve(@Nullable Object value) {
    if (mResolve != null) mResolve.invoke(value);
  }
}
