// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import androidx.annotation.Nullable;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

/** The map of one MapView: its type, camera and markers. Camera moves take effect at once. */
public final class GoogleMap implements Marker.Owner {
  public static final int MAP_TYPE_NONE = 0;
  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;
  public static final int MAP_TYPE_HYBRID = 4;

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  private final MapView mView;
  private final List<Marker> mMarkers = new ArrayList<>();
  private int mMapType = MAP_TYPE_NORMAL;
  private boolean mMyLocationEnabled;
  private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
  private @Nullable OnMarkerClickListener mOnMarkerClickListener;

  GoogleMap(MapView view) {
    mView = view;
  }

  public int getMapType() {
    return mMapType;
  }

  public void setMapType(int type) {
    mMapType = type;
    mView.invalidate();
  }

  public boolean isMyLocationEnabled() {
    return mMyLocationEnabled;
  }

  /** Needs a location permission to turn on, as on a device. */
  public void setMyLocationEnabled(boolean enabled) {
    if (enabled && mView.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && mView.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }
    mMyLocationEnabled = enabled;
    mView.invalidate();
  }

  public CameraPosition getCameraPosition() {
    return mCamera;
  }

  public void moveCamera(CameraUpdate update) {
    mCamera = update.mMove.apply(mCamera, mView.getWidth(), mView.getHeight(), mView.getResources().getDisplayMetrics().density);
    mView.invalidate();
  }

  /** No frames in between: the camera arrives at once. */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public Projection getProjection() {
    return new Projection(mCamera, mView.getWidth(), mView.getHeight(), mView.getResources().getDisplayMetrics().density);
  }

  public Marker addMarker(MarkerOptions options) {
    if (options.getPosition() == null) throw new IllegalArgumentException("no position in marker options");
    Marker marker = new Marker(this, options);
    mMarkers.add(marker);
    mView.invalidate();
    return marker;
  }

  @Override
  public void removeMarker(Marker marker) {
    mMarkers.remove(marker);
    mView.invalidate();
  }

  List<Marker> getMarkers() {
    return mMarkers;
  }

  public void clear() {
    mMarkers.clear();
    mView.invalidate();
  }

  public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
    mOnMarkerClickListener = listener;
  }

  /** A tap on a marker: the listener may take it; else its info window opens and the camera centres on it. */
  void onMarkerTapped(Marker marker) {
    if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) return;
    marker.showInfoWindow();
    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), mCamera.zoom));
  }
}
