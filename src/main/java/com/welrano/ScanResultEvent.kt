/*
 * Carries a scanned value from a native view to JavaScript as an event whose payload is a map
 * holding a single value string.
 */
package com.welrano

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

internal class ScanResultEvent(viewId: Int, private val resultValue: String) :
    Event<ScanResultEvent>(viewId) {

    override fun getEventName(): String {
        return EVENT_NAME
    }

    /**
     * A fixed key of zero lets the dispatcher merge pending events of this type for the same view.
     */
    override fun getCoalescingKey(): Short {
        return 0
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event: WritableMap = Arguments.createMap()
        event.putString("value", resultValue)
        rctEventEmitter.receiveEvent(viewTag, eventName, event)
    }

    companion object {
        const val EVENT_NAME = "topScanResultListener"
    }
}
