// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
// HybridData (fbjni): the handle of a native peer, which never exists here.
package com.facebook.jni;

public class HybridData {}
