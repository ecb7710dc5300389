// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.bridge;

/** No native map here: the plain Java one does its work. */
public class WritableNativeMap extends JavaOnlyMap {}
