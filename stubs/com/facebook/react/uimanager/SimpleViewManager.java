// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

/** A manager of views without children. */
public abstract class SimpleViewManager<T extends View> extends BaseViewManager<T, Object> {}
