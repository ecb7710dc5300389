// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager.events;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.WritableMap;
import java.util.ArrayList;
import java.util.List;

/** Delivers each event at once and keeps it, in order, since there is no JS to receive it. */
public class EventDispatcher implements RCTEventEmitter {
  /** One event as a view sent it. */
  public static final class SentEvent {
    public final int viewTag;
    public final String eventName;
    public final @Nullable WritableMap payload;

    SentEvent(int viewTag, String eventName, @Nullable WritableMap payload) {
      this.viewTag = viewTag;
      this.eventName = eventName;
      this.payload = payload;
    }
  }

  private final List<SentEvent> mSentEvents = new ArrayList<>();

  public void dispatchEvent(Event event) {
    event.dispatch(this);
  }

  @Override
  public synchronized void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event) {
    mSentEvents.add(new SentEvent(targetTag, eventName, event));
  }

  public synchronized List<SentEvent> getSentEvents() {
    return new ArrayList<>(mSentEvents);
  }
}
