// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An array in plain Java; getters behave as JavaOnlyMap's. */
public class JavaOnlyArray implements ReadableArray {
  private final List<Object> mBackingList;

  public static JavaOnlyArray of(Object... values) {
    return new JavaOnlyArray(Arrays.asList(values));
  }

  public static JavaOnlyArray from(List<?> list) {
    return new JavaOnlyArray(list);
  }

  private JavaOnlyArray(List<?> list) {
    mBackingList = new ArrayList<>(list);
  }

  @Override
  public int size() {
    return mBackingList.size();
  }

  @Override
  public String getString(int index) {
    return (String) mBackingList.get(index);
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) mBackingList.get(index);
  }

  @Override
  public String toString() {
    return mBackingList.toString();
  }
}
