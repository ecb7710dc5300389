/*
 * Builds RemapView and its marker children through an RnSession and checks the GoogleMap they
 * produce. Props set the map type and the camera target. A tap at a marker's screen point emits
 * MarkerClickEvent, and a removed marker no longer does. With showsUserLocation, the location
 * layer turns on only after permission request 10 is answered, and the camera then goes to
 * DeviceLocation. The moveToCurrentLocation command follows the location when it changes. A region
 * applied earlier is not returned to on the grant. tearDown resets DeviceLocation after each test.
 */
package com.fenravia

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import co.veltador.appformulago.newarchitecture.RnSession
import co.veltador.appformulago.newarchitecture.RnTestApp
import co.veltador.appformulago.awaitMain
import com.facebook.react.bridge.JavaOnlyMap
import com.google.android.gms.location.DeviceLocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class)
class RemapViewTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own session.
     */
    private val rn = RnSession()

    @After
    fun tearDown() {
        DeviceLocation.reset()
    }

    /**
     * The map arrives through a callback, and awaitMain turns the main looper until that callback
     * has run.
     */
    private fun mapOf(view: RemapView): GoogleMap {
        var map: GoogleMap? = null
        view.getMapAsync { map = it }
        awaitMain { map != null }
        return map!!
    }

    private fun marker(id: String, lat: Double, lng: Double) = rn.createView<MarkerView>("RemapMarkerView", JavaOnlyMap.of(
        "title", "Site $id", "markerId", id, "coordinate", JavaOnlyMap.of("latitude", lat, "longitude", lng)))

    @Test
    fun markersAreDrawnClickedAndRemovedAndPropsMoveTheMap() {
        val remap = rn.createView<RemapView>("RemapView", JavaOnlyMap.of(
            "mapType", "satellite",
            "focusRegion", JavaOnlyMap.of("latitude", 48.0, "longitude", 2.0, "latitudeDelta", 0.2, "longitudeDelta", 0.2)))
        // Without a size the projection cannot map coordinates to points inside the 400 by 400
        // view.
        remap.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        remap.layout(0, 0, 400, 400)
        val manager = rn.manager<RemapViewManager>("RemapView")
        manager.addView(remap, marker("a", 48.0, 2.0), 0)
        manager.addView(remap, marker("b", 48.05, 2.05), 1)
        val map = mapOf(remap)

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals(48.0, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(2.0, map.cameraPosition.target.longitude, 1e-9)
        // The projection turns marker b's coordinate into a pixel point, where a down and an up
        // form the tap.
        val tap = map.projection.toScreenLocation(LatLng(48.05, 2.05))
        val now = SystemClock.uptimeMillis()
        remap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tap.x.toFloat(), tap.y.toFloat(), 0))
        remap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, tap.x.toFloat(), tap.y.toFloat(), 0))
        // Only b is reported, although marker a lies near it.
        assertEquals(listOf("b"), rn.events(MarkerClickEvent.EVENT_NAME).map { it.payload!!.getString("markerId") })

        // Index 0 is marker a.
        manager.removeViewAt(remap, 0)
        // A condition that is already true lets the main looper run its queued work once.
        awaitMain { true }
        val left = map.projection.toScreenLocation(LatLng(48.0, 2.0))
        remap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left.x.toFloat(), left.y.toFloat(), 0))
        // A touch at the removed marker's point adds no click event.
        assertEquals(1, rn.events(MarkerClickEvent.EVENT_NAME).size)
    }

    @Test
    fun grantedLocationShowsAndCentresTheUserAndTheCommandFollowsThem() {
        DeviceLocation.set(52.5, 13.4)
        val remap = rn.createView<RemapView>("RemapView", JavaOnlyMap.of("showsUserLocation", true))
        val map = mapOf(remap)
        // Location was requested but not yet granted, so the layer stays off.
        assertEquals(false, map.isMyLocationEnabled)

        shadowOf(rn.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Request code 10 is answered with both permissions granted, since 0 is
        // PackageManager.PERMISSION_GRANTED.
        rn.activity.onRequestPermissionsResult(10, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0, 0))
        assertTrue(map.isMyLocationEnabled)
        awaitMain { map.cameraPosition.target == LatLng(52.5, 13.4) }

        DeviceLocation.set(40.4, -3.7)
        // After the device moves, the command recentres the camera on the new location.
        rn.manager<RemapViewManager>("RemapView").receiveCommand(remap, "moveToCurrentLocation", null)
        awaitMain { map.cameraPosition.target == LatLng(40.4, -3.7) }
    }

    @Test
    fun aRegionOnceAppliedIsNotReturnedToOnTheLocationGrant() {
        DeviceLocation.set(52.5, 13.4)
        val manager = rn.manager<RemapViewManager>("RemapView")
        val remap = rn.createView<RemapView>("RemapView", region(48.0, 2.0))
        val map = mapOf(remap)
        // The second region replaces the first before the user location is switched on, so the
        // camera sits at the second region.
        manager.updateProperties(remap, region(41.9, 12.5))
        manager.updateProperties(remap, JavaOnlyMap.of("showsUserLocation", true))
        assertEquals(LatLng(41.9, 12.5), map.cameraPosition.target)

        shadowOf(rn.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        rn.activity.onRequestPermissionsResult(10, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0, 0))
        // Straight after the grant, the camera stays at the last region; the wait that follows
        // expects it to move on to the user's location.
        assertEquals(LatLng(41.9, 12.5), map.cameraPosition.target)
        awaitMain { map.cameraPosition.target == LatLng(52.5, 13.4) }
    }

    private fun region(lat: Double, lng: Double) =
        JavaOnlyMap.of("focusRegion", JavaOnlyMap.of("latitude", lat, "longitude", lng, "latitudeDelta", 0.2, "longitudeDelta", 0.2))
}
