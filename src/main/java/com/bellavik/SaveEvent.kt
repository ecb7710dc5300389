/*
 * Carries a saved signature's file path and encoded image from native code to JavaScript as a
 * React Native event addressed to one view.
 */
package com.bellavik

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class SaveEvent(
  viewId: Int,
  private val resultPath: String,
  private val encoded: String
) : Event<SaveEvent>(viewId) {

  companion object {
    const val EVENT_NAME = "topSaveEvent"
  }

  override fun getEventName(): String = EVENT_NAME

  /**
   * Every instance returns the same key, so events from one view are not told apart by key.
   */
  override fun getCoalescingKey(): Short = 0

  override fun dispatch(rctEventEmitter: RCTEventEmitter) {
    val event: WritableMap = Arguments.createMap()
    // The event object sent to JavaScript has exactly two string fields: dataImage and imagePath.
    event.putString("dataImage", encoded)
    event.putString("imagePath", resultPath)
    rctEventEmitter.receiveEvent(viewTag, eventName, event)
  }
}
