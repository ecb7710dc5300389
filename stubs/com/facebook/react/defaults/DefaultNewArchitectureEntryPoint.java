// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.defaults;

/** The new architecture's native libraries are not loaded: there are none. */
public class DefaultNewArchitectureEntryPoint {
  public static void load() {}
}
