/*
 * A React Native event that carries one boolean, "dragged", for a view under the name
 * "topDragEvent". BellaVikViewManager maps that name to the onDragEvent prop. Every instance uses
 * coalescing key 0.
 */
package com.bellavik

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class DragEvent(viewId: Int, private val dragged: Boolean): Event<DragEvent>(viewId) {
    companion object {
        const val EVENT_NAME = "topDragEvent";
    }
    
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event: WritableMap = Arguments.createMap();
        event.putBoolean("dragged", dragged);
        rctEventEmitter.receiveEvent(viewTag, eventName, event);
    }

    override fun getCoalescingKey(): Short {
        return 0;
    }

    override fun getEventName(): String {
        return DragEvent.EVENT_NAME;
    }
}
