/*
 * Embeds a Google map in a React Native host, draws marker child views onto it, and moves its
 * camera to a given region or to the device's last known location. The React constructor picks a
 * usable context, starts the map lifecycle by hand and requests the map asynchronously. Until
 * onMapReady delivers the GoogleMap, markers, map type, user-location requests and regions are
 * held in lists, flags and fields, and onMapReady then applies them. Location lookups run as one
 * cancellable coroutine job that switches to the main thread before moving the camera.
 */
package com.fenravia

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.collections.MarkerManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemapView : MapView, OnMapReadyCallback, AccessUserLocationCallback {

    /**
     * Receives the tag of a tapped marker. The click handler casts the tag to String, so every
     * marker in the collection needs a String tag.
     */
    var onMarkerClicked: ((id:String) -> Unit)? = null
    /**
     * Null until onMapReady. Most methods check it to decide whether to act now or record the
     * request for later.
     */
    private var map: GoogleMap? = null

    /**
     * Built in onMapReady from a MarkerManager on the map. Marker views add themselves to it and
     * remove themselves from it.
     */
    private var markersCollection: MarkerManager.Collection? = null

    private var hasPendingMarkers = false
    /**
     * Set when showing the user location is requested before the map exists or without permission.
     * onMapReady reads it, and a successful camera move to the user's location clears it.
     */
    internal var hasPendingUserLocationMarkers = false
    /**
     * Replayed by onMapReady and onPermissionGranted. It is cleared once moveToRegion applies it
     * or finds the bounds invalid.
     */
    private var pendingRegionToMove: ReadableMap? = null

    /**
     * Lets a new lookup, or detaching from the window, cancel the one in flight.
     */
    private var loadUserLocationJob: Job? = null

    /**
     * Consumed and reset by onPermissionGranted.
     */
    private var shouldMoveToCurrentLocation = false

    private var shouldShowUserLocation = false

    /**
     * Marker views in the order they were added. drawMarkers puts all of them on the map once it
     * is ready.
     */
    private val markerViews = mutableListOf<MarkerView>()

    /**
     * Kept so that a type chosen before the map exists is applied in onMapReady.
     */
    private var mapType = GoogleMap.MAP_TYPE_NORMAL

    /**
     * Only the React constructor assigns this. addView and removeViewAt read it.
     */
    private lateinit var attacherGroup: ViewAttacherGroup

    /**
     * These constructors only pass through to MapView. They neither start the lifecycle nor
     * request the map.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, options: GoogleMapOptions?) : super(context, options)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    companion object {

        private fun contextHasBug(context: Context?): Boolean {
            return (context == null || context.resources == null
                    || context.resources.configuration == null)
        }

        // Picks a context whose resources and configuration are available,
        // preferring the application's current activity.
        private fun getNonBuggyContext(
            reactContext: ThemedReactContext,
            appContext: ReactApplicationContext
        ): Context {
            // Fallback order: the application's current activity, otherwise the themed context
            // itself, otherwise its current activity, then its application context. If every check
            // fails, the themed context is returned anyway.
            var context: Context = reactContext

            if (!contextHasBug(appContext.currentActivity)) {
                context = appContext.currentActivity!!
            } else if (contextHasBug(reactContext)) {
                if (!contextHasBug(reactContext.currentActivity)) {
                    context = reactContext.currentActivity!!
                } else if (!contextHasBug(reactContext.applicationContext)) {
                    context = reactContext.applicationContext
                }
            }
            return context
        }
    }

    /**
     * Calls onCreate with no saved state and onResume directly, then requests the map with this
     * view as the callback, so onMapReady runs later.
     */
    constructor(context: ThemedReactContext, appContext: ReactApplicationContext)
            : super(getNonBuggyContext(context, appContext)) {
        super.onCreate(null)
        super.onResume()
        super.getMapAsync(this)
        attacherGroup = ViewAttacherGroup(context)
        // Zero size and 99999999 px margins keep the group far outside the visible area while its
        // children stay attached.
        val attacherGroupParams = FrameLayout.LayoutParams(0, 0)
        attacherGroupParams.width = 0
        attacherGroupParams.height = 0
        attacherGroupParams.leftMargin = 99999999
        attacherGroupParams.topMargin = 99999999
        attacherGroup.layoutParams = attacherGroupParams
        // This resolves to the overridden addView(child, index). The group is not a MarkerView, so
        // it reaches MapView.
        addView(attacherGroup)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        // Steps run in this order: store the map, apply the remembered type, build the collection,
        // clear the map, draw the markers, then handle any location and region requests.
        this.map = map
        map.mapType = mapType
        markersCollection = object : MarkerManager(map) {
            override fun onMarkerClick(marker: Marker): Boolean {
                val markerId = marker.tag as String
                Log.e("clicked",markerId)
                onMarkerClicked?.invoke(markerId)
                return super.onMarkerClick(marker)
            }
        }.newCollection()
        map.clear()
        drawMarkers()
        hasPendingMarkers = false
        if (hasPendingUserLocationMarkers) {
            if (hasLocationPermissions(context)) {
                map.isMyLocationEnabled = shouldShowUserLocation
                // A pending region takes precedence, so the user-location move is skipped and the
                // region is applied below.
                if (pendingRegionToMove == null) {
                    moveToCurrentUserLocation()
                }
            }
        }
        pendingRegionToMove?.let { moveToRegion(it) }
    }

    fun setMapType(type: String?) {
        // For example, "mutedStandard", null and any unknown string all map to MAP_TYPE_NORMAL.
        val mappedType = when(type) {
            "standard", "mutedStandard" -> GoogleMap.MAP_TYPE_NORMAL
            "satellite" -> GoogleMap.MAP_TYPE_SATELLITE
            "hybrid" -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
        map?.mapType = mappedType
        mapType = mappedType
    }

    // Marker views are kept in the hidden [attacherGroup] and drawn on the map through
    // the markers collection; any other child is added to the map view itself.
    override fun addView(child: View, index: Int) {
        // The marker is detached from any previous parent first, because a view with a parent
        // cannot be added to another group.
        if (child is MarkerView) {
            (child.parent as ViewGroup?)?.removeView(child)
            attacherGroup.addView(child, index)

            markerViews.add(child)

            if (map == null || markersCollection == null) {
                // onMapReady draws every entry of markerViews, including this one.
                hasPendingMarkers = true
            } else {
                // Posting defers addToMap until after this call returns. The collection is read
                // again when the task runs.
                attacherGroup.post {
                    markersCollection?.let {
                        child.addToMap(it)
                    }
                }
            }
        } else {
            super.addView(child, index)
        }
    }

    override fun removeViewAt(index: Int) {
        // The index refers to the attacher group's children. A non-marker at that index, or an
        // index past its end (getChildAt returns null), is passed to MapView's removeViewAt
        // instead.
        val child = attacherGroup.getChildAt(index)
        if (child is MarkerView) {
            markerViews.remove(child)
            // Before the map is ready, the marker is only dropped from the list.
            map?.let {
                markersCollection?.let { mc ->
                    child.removeFromMap(mc)
                }
            }
            attacherGroup.removeView(child)
        } else {
            super.removeViewAt(index)
        }
    }

    @SuppressLint("MissingPermission")
    fun enableUserLocation(enabled: Boolean) {
        // If permission is missing or the map is not ready, the wish is stored and the pending
        // flag is set for later.
        shouldShowUserLocation = enabled
        doIfNotNull(map, { googleMap: GoogleMap ->
            if (hasLocationPermissions(context)) {
                googleMap.isMyLocationEnabled = enabled
            } else {
                hasPendingUserLocationMarkers = true
            }
        }) {
            hasPendingUserLocationMarkers = true
        }
    }

    fun shouldMoveToCurrentLocation(): Boolean = shouldMoveToCurrentLocation

    fun requestMoveToCurrentLocation() {
        shouldMoveToCurrentLocation = true
    }

    fun clearRequestMoveToCurrentLocation() {
        shouldMoveToCurrentLocation = false
    }



    /**
     * A null location, or a failed lookup, leaves the camera and the pending flag unchanged.
     */
    @SuppressLint("MissingPermission")
    fun moveToCurrentUserLocation() {
        loadUserLocationJob?.cancel()

        // Each call creates a fresh scope. Only the stored job allows the lookup to be cancelled.
        loadUserLocationJob = CoroutineScope(Dispatchers.IO).launch {
            LocationServices.getFusedLocationProviderClient(context).awaitCurrentLocation()
                ?.let { location ->
                    withContext(Dispatchers.Main) {
                        moveCameraToPosition(LatLng(location.latitude, location.longitude))
                        hasPendingUserLocationMarkers = false
                    }
                }

        }
    }

    private fun drawMarkers() {
        // If the map is null, the run block executes. It also executes when the map exists but the
        // collection is null, because the inner let then yields null. In both cases the markers
        // are marked pending.
        map?.let {
            markersCollection?.let { mc ->
                markerViews.forEach { marker ->
                    marker.addToMap(mc)
                }
            }
        } ?: run {

            hasPendingMarkers = true
        }
    }

    /**
     * Animates the camera to zoom 15 and tilt 30. It does nothing while the map is null.
     */
    internal fun moveCameraToPosition(coordinate: LatLng) {
        val cameraPosition = CameraPosition.Builder()
            .target(
                coordinate
            )
            .zoom(15f)
            .tilt(30f)
            .build()

        map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Adds the marker straight to the map with hue 0 instead of going through the collection.
     * Returns null while the map is null.
     */
    private fun drawMarker(marker: MapMarker): Marker? {
        return map?.addMarker(
            MarkerOptions()
                .title(marker.title)
                .snippet(marker.description)
                .position(marker.coordinate)
                .icon(BitmapDescriptorFactory.defaultMarker(0f))
        )
    }

    /**
     * Bounds are the center plus or minus half of each delta. For example, latitude 10 with delta
     * 2 gives 9 to 11, and longitude 20 with delta 4 gives 18 to 22. A missing key throws before
     * the try. A negative latitude delta makes LatLngBounds throw, and the region is then dropped.
     */
    fun moveToRegion(region: ReadableMap) {
        if (map == null) {
            this.pendingRegionToMove = region
            return
        }
        val longitude = region.getDouble("longitude")
        val latitude = region.getDouble("latitude")
        val longitudeDelta = region.getDouble("longitudeDelta")
        val latitudeDelta = region.getDouble("latitudeDelta")
        val bounds: LatLngBounds? = try {
            LatLngBounds(
                LatLng(
                    latitude - latitudeDelta / 2,
                    longitude - longitudeDelta / 2
                ),
                LatLng(
                    latitude + latitudeDelta / 2,
                    longitude + longitudeDelta / 2
                )
            )

        } catch (e: Throwable) {
            null
        }
        if (bounds == null) {
            pendingRegionToMove = null
            return
        }
        if (super.getHeight() <= 0 || super.getWidth() <= 0) {
            // The map has not been laid out yet, so the bounds can't be applied;
            // center on the region at a fixed zoom level instead.
            map?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        latitude, longitude
                    ), 15f
                )
            )

        } else {

            // Padding 0 fits the bounds exactly to the view's edges.
            map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
        }
        // Applied: a later map ready or location grant must not move back to it.
        pendingRegionToMove = null
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionGranted() {
            // If the map is still null here, moveToRegion stores the region as pending again.
            map?.isMyLocationEnabled = shouldShowUserLocation

        // An explicit request wins over any pending region, and it is consumed once acted on.
        if (shouldMoveToCurrentLocation) {
            moveToCurrentUserLocation()
            shouldMoveToCurrentLocation = false
        } else {
            if (pendingRegionToMove == null) {
                moveToCurrentUserLocation()
            }
            pendingRegionToMove?.let { moveToRegion(it) }
        }
    }

    /**
     * Uses the cached last known location rather than requesting a fresh fix. A failure resumes
     * with null, and a success may also deliver null.
     */
    @SuppressLint("MissingPermission")
    suspend fun FusedLocationProviderClient.awaitCurrentLocation(): Location? =
        suspendCoroutine { continuation ->
            lastLocation
                .addOnSuccessListener { location -> continuation.resume(location) }
                .addOnFailureListener { continuation.resume(null) }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancels any lookup still running so it cannot move the camera of a view that is no
        // longer shown.
        loadUserLocationJob?.cancel()
    }

}
