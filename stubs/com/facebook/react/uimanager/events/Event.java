// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager.events;

/** An event a view sends to JS; dispatch writes its name and payload to the emitter. */
public abstract class Event<T extends Event> {
  private final int mViewTag;

  protected Event(int viewTag) {
    mViewTag = viewTag;
  }

  public final int getViewTag() {
    return mViewTag;
  }

  public abstract String getEventName();

  public short getCoalescingKey() {
    return 0;
  }

  public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
