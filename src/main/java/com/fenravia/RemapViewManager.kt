/*
 * Exposes RemapView to React Native as "RemapView". As a ViewGroupManager, it passes child views
 * straight into the map view by index. Marker clicks go back to JavaScript as MarkerClickEvent
 * through onMarkerClickEvent. The manager also runs the location-permission flow shared by all its
 * views. Views that want the user's location are collected in callBacks. When permission is
 * missing, the current activity is asked for coarse and fine location, with this manager as the
 * listener. A full grant then calls onPermissionGranted on every collected view.
 */
package com.fenravia

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.RemapViewManagerDelegate
import com.facebook.react.viewmanagers.RemapViewManagerInterface

@ReactModule(name = RemapViewManager.NAME)
  class RemapViewManager(private val appContext: ReactApplicationContext) :
  ViewGroupManager<RemapView>(), RemapViewManagerInterface<RemapView>,
  PermissionListener {
  /**
   * Created in init with this manager and handed to the framework through getDelegate.
   */
  private val mDelegate: ViewManagerDelegate<RemapView>
  companion object {
    const val NAME = "RemapView"
    // The numeric id under which "moveToCurrentLocation" is exported in getCommandsMap.
    private const val COMMAND_MOVE_CURRENT_LOCATION = 41
    // Sent with each permission request and checked in onRequestPermissionsResult to recognise
    // this manager's own request.
    private const val LOCATION_PERMISSION_REQUEST_CODE = 10
  }

  /**
   * Views waiting for a location grant, shared by every RemapView this manager creates. Each add
   * is guarded by contains, so a view appears at most once. The list is emptied in
   * onDropViewInstance.
   */
  private val callBacks: MutableList<AccessUserLocationCallback> = mutableListOf()

  init {
    mDelegate = RemapViewManagerDelegate(this)
  }

  override fun getDelegate(): ViewManagerDelegate<RemapView>? {
    return mDelegate
  }

  override fun getName(): String {
    return NAME
  }

  /**
   * The marker-click listener reads view.id when it fires and skips dispatch if no dispatcher
   * exists for that id.
   */
  public override fun createViewInstance(context: ThemedReactContext): RemapView {
      val view = RemapView(context, appContext)

      // Listen to the marker click event
      view.onMarkerClicked = { markerId ->
          Log.e("dispatch", "dispatch " + markerId)
          val eventDispatcher =
              UIManagerHelper.getEventDispatcherForReactTag(context, view.id)
          eventDispatcher?.dispatchEvent(
              MarkerClickEvent(view.id, markerId)
          )
      }

      return view
  }

  @ReactProp(name = "showsUserLocation")
  override fun setShowsUserLocation(view: RemapView?, shouldShowUserLocation: Boolean) {
    Log.e("show", shouldShowUserLocation.toString())
    // The view is told the flag, and registered, whatever the flag's value. Only the permission
    // request below depends on the flag being true.
    view?.enableUserLocation(shouldShowUserLocation)
    if (view != null && !callBacks.contains(view)) {
      // Add view to the callbacks if it's not there
      callBacks.add(view)
    }
    // A request is made only when showing is asked for, permission is missing and an activity
    // exists. If that activity is not a PermissionAwareActivity, nothing is requested and the view
    // simply stays registered.
    if (shouldShowUserLocation && !hasLocationPermissions(appContext) && appContext.currentActivity != null) {
      if (appContext.currentActivity!! is PermissionAwareActivity) {
        (appContext.currentActivity!! as PermissionAwareActivity).requestPermissions(
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
          ),
          LOCATION_PERMISSION_REQUEST_CODE,
          this
        )
      }
    }
  }

  override fun receiveCommand(root: RemapView, commandId: String?, args: ReadableArray?) {
    // Any command name other than "moveToCurrentLocation" is handed to the base class.
    when (commandId) {
      "moveToCurrentLocation" -> {
        // With permission, the map moves at once. Without it, the view is registered,
        // requestMoveToCurrentLocation is called, and only then is the permission prompt shown.
        // All of this needs a PermissionAwareActivity to be present.
        val hasLocationPermission = hasLocationPermissions(appContext)
        if (!hasLocationPermission) {
          if (!callBacks.contains(root)) {
            // Add view to our callback if it's not there
            callBacks.add(root)
          }
          if (appContext.currentActivity != null) {
            if (appContext.currentActivity!! is PermissionAwareActivity) {
              root.requestMoveToCurrentLocation()
              (appContext.currentActivity!! as PermissionAwareActivity).requestPermissions(
                arrayOf(
                  Manifest.permission.ACCESS_COARSE_LOCATION,
                  Manifest.permission.ACCESS_FINE_LOCATION
                ),
                LOCATION_PERMISSION_REQUEST_CODE,
                this
              )
            }
          }
        } else {
          root.moveToCurrentUserLocation()
        }
      }
      else -> super.receiveCommand(root, commandId, args)
    }
  }

  override fun getCommandsMap(): MutableMap<String, Int> {
    return MapBuilder.builder<String, Int>()
      .put("moveToCurrentLocation", COMMAND_MOVE_CURRENT_LOCATION)
      .build()
  }

  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
      return MapBuilder.builder<String, Any>()
          .put(
              MarkerClickEvent.EVENT_NAME,
              MapBuilder.of("registrationName", "onMarkerClickEvent")
          )
          .build()
  }

  /**
   * Children are placed directly into RemapView at the index React supplies; removeViewAt below
   * mirrors this.
   */
  override fun addView(parent: RemapView, child: View, index: Int) {
    parent.addView(child, index)
  }

  override fun removeViewAt(parent: RemapView?, index: Int) {
    parent?.removeViewAt(index)
  }

  /**
   * A null region is ignored, so the map keeps its current region.
   */
  @ReactProp(name = "focusRegion")
  override fun setFocusRegion(view: RemapView?, value: ReadableMap?) {
    if (value != null) {
      view?.moveToRegion(value)
    }
  }

  @ReactProp(name = "mapType")
  override fun setMapType(view: RemapView?, value: String?) {
    // The value is passed on as is, including null.
    view?.setMapType(value)
  }

  /**
   * The interface form of the command moves straight away, with no permission check, unlike the
   * string command in receiveCommand.
   */
  override fun moveToCurrentLocation(view: RemapView?) {
    view?.moveToCurrentUserLocation()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permission: Array<out String>,
    grantResults: IntArray
  ): Boolean {
    // Views are notified only when exactly two results arrive for this request code and both are
    // granted. The results follow the requested order, coarse then fine. For example, coarse
    // granted but fine denied notifies no one, and the views stay in callBacks. Returning true
    // tells the activity it may release this listener.
    if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
      callBacks.forEach {
        it.onPermissionGranted()
      }
    }
    return true
  }

  override fun onDropViewInstance(view: RemapView) {
    // Empties the whole shared callBacks list, then tears the view down before the base class
    // drops it.
    callBacks.clear()
    view.onDestroy()
    super.onDropViewInstance(view)
  }


}
