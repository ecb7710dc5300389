// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

/** Numbers are doubles, as they come from JS. */
public interface ReadableMap {
  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  String getString(String name);

  ReadableArray getArray(String name);

  ReadableMap getMap(String name);

  Iterator<Map.Entry<String, Object>> getEntryIterator();
}
