/*
 * Keeps each prop in a field and mirrors every change onto the live Marker when one exists.
 * addToMap records the collection and draws the marker once a coordinate is known. setCoordinate
 * draws it later if the collection came first. removeFromMap clears both the marker and the
 * collection.
 */
package com.fenravia

import android.content.Context
import android.widget.FrameLayout
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.collections.MarkerManager

/**
 * One marker of a RemapView, set from its props. It is drawn on the map once it has a coordinate
 * and a collection to be added to; its markerId is the marker's tag.
 */
class MarkerView(context: Context) : FrameLayout(context) {
    private var title: String? = null
    private var description: String? = null
    private var markerId: String? = null
    private var coordinate: LatLng? = null
    private var collection: MarkerManager.Collection? = null
    private var marker: Marker? = null

    fun setTitle(title: String) {
        this.title = title
        marker?.title = title
    }

    fun setDescription(description: String) {
        this.description = description
        marker?.snippet = description
    }

    fun setMarkerId(markerId: String) {
        this.markerId = markerId
        marker?.tag = markerId
    }

    /** Reads {latitude, longitude}. */
    fun setCoordinate(coordinate: ReadableMap) {
        // Both keys must be present as numbers. The two values become the marker's new position.
        val latLng = LatLng(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"))
        this.coordinate = latLng
        marker?.position = latLng
        // Covers the case where addToMap ran before any coordinate was set: that call stored the
        // collection but returned early.
        if (marker == null) collection?.let { addToMap(it) }
    }

    fun addToMap(collection: MarkerManager.Collection) {
        this.collection = collection
        val position = coordinate ?: return
        // Any existing marker is removed first, so calling addToMap again replaces the marker
        // rather than duplicating it.
        marker?.let { collection.remove(it) }
        marker = collection.addMarker(
            MarkerOptions()
                .title(title)
                .snippet(description)
                .position(position)
                .icon(BitmapDescriptorFactory.defaultMarker(0f))
        ).also { it.tag = markerId }
    }

    fun removeFromMap(collection: MarkerManager.Collection) {
        marker?.let { collection.remove(it) }
        marker = null
        // Clearing the collection as well stops a later setCoordinate from adding the marker back.
        this.collection = null
    }
}
