// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/** Hands a module's result to JS callbacks: the value on resolve, {code, message} on reject. */
public class PromiseImpl implements Promise {
  private final @Nullable Callback mResolve;
  private final @Nullable Callback mReject;

  public PromiseImpl(@Nullable Callback resolve, @Nullable Callback reject) {
    mResolve = resolve;
    mReject = reject;
  }

  @Override
  public void resolve(@Nullable Object value) {
    if (mResolve != null) mResolve.invoke(value);
  }

  @Override
  public void reject(String code, String message) {
    if (mReject != null) mReject.invoke(JavaOnlyMap.of("code", code, "message", message));
  }

  @Override
  public void reject(String code, Throwable throwable) {
    reject(code, throwable.getMessage());
  }
}
