// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates one kind of native view and applies the props and commands JS sends it. C, the shadow
 * node type, is never built here: there is no layout engine.
 */
public abstract class ViewManager<T extends View, C> extends BaseJavaModule {
  private @Nullable Map<String, Method> mPropSetters;

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /** Creates a view with the given tag as its id, then applies the initial props. */
  public T createView(int reactTag, ThemedReactContext reactContext, @Nullable ReadableMap props) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    if (props != null) updateProperties(view, props);
    return view;
  }

  /**
   * Applies each prop through the manager's delegate or, without one, through its @ReactProp
   * setter; unknown props are dropped. Ends the transaction with onAfterUpdateTransaction.
   */
  public void updateProperties(T viewToUpdate, ReadableMap props) {
    ViewManagerDelegate<T> delegate = getDelegate();
    Iterator<Map.Entry<String, Object>> entries = props.getEntryIterator();
    while (entries.hasNext()) {
      Map.Entry<String, Object> entry = entries.next();
      if (delegate != null) delegate.setProperty(viewToUpdate, entry.getKey(), entry.getValue());
      else setPropertyWithSetter(viewToUpdate, entry.getKey(), entry.getValue());
    }
    onAfterUpdateTransaction(viewToUpdate);
  }

  private void setPropertyWithSetter(T view, String name, @Nullable Object value) {
    Method setter = getPropSetters().get(name);
    if (setter == null) return;
    ReactProp prop = setter.getAnnotation(ReactProp.class);
    Class<?> type = setter.getParameterTypes()[1];
    Object arg = value;
    if (type == boolean.class) arg = value == null ? prop.defaultBoolean() : value;
    else if (type == int.class) arg = value == null ? prop.defaultInt() : ((Number) value).intValue();
    else if (type == float.class) arg = value == null ? prop.defaultFloat() : ((Number) value).floatValue();
    else if (type == double.class) arg = value == null ? prop.defaultDouble() : value;
    try {
      setter.invoke(this, view, arg);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new RuntimeException("Error while updating property '" + name + "' of " + getName(), e);
    }
  }

  /** The @ReactProp setters by prop name; a subclass's setter wins over its parent's. */
  private Map<String, Method> getPropSetters() {
    if (mPropSetters == null) {
      mPropSetters = new HashMap<>();
      for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
        for (Method method : c.getDeclaredMethods()) {
          ReactProp prop = method.getAnnotation(ReactProp.class);
          if (prop == null || method.isBridge() || method.getParameterTypes().length != 2) continue;
          if (mPropSetters.containsKey(prop.name())) continue;
          method.setAccessible(true);
          mPropSetters.put(prop.name(), method);
        }
      }
    }
    return mPropSetters;
  }

  protected @Nullable ViewManagerDelegate<T> getDelegate() {
    return null;
  }

  protected void onAfterUpdateTransaction(T view) {}

  /** Runs a command JS sent by name; the delegate, if any, handles it. */
  public void receiveCommand(T root, String commandId, @Nullable ReadableArray args) {
    ViewManagerDelegate<T> delegate = getDelegate();
    if (delegate != null) delegate.receiveCommand(root, commandId, args);
  }

  public void onDropViewInstance(T view) {}

  public @Nullable Map<String, Integer> getCommandsMap() {
    return null;
  }

  public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }
}
