/*
 * Carries a marker click from the native map to React Native. dispatch builds a map holding the
 * markerId and sends it to this view's tag under the name topMarkerClickEvent.
 */
package com.fenravia

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * A marker of the map was clicked; the payload carries the marker's markerId.
 */
class MarkerClickEvent(viewId: Int, private val markerId: String) : Event<MarkerClickEvent>(viewId) {
    companion object {
        const val EVENT_NAME = "topMarkerClickEvent"
    }

    override fun getEventName(): String = EVENT_NAME

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event: WritableMap = Arguments.createMap()
        event.putString("markerId", markerId)
        // viewTag is the viewId passed to the constructor.
        rctEventEmitter.receiveEvent(viewTag, eventName, event)
    }
}
