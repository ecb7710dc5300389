// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
// SoLoader (com.facebook.soloader): nothing native is loaded here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {}

  /** Returns false: no library is loaded by this call. */
  public static boolean loadLibrary(String shortName) {
    return false;
  }
}
