// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each update is a lambda the map runs against its current camera and size; newLatLngBounds takes
 * the smaller log2 zoom fitting both Mercator spans, clamped to 0–21.
 */
public final class CameraUpdateFactory {
  public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
    return new CameraUpdate((current, width, height, density) -> cameraPosition);
  }

  public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
    return new CameraUpdate((current, width, height, density) ->
        new CameraPosition(latLng, zoom, current.tilt, current.bearing));
  }

  /** Centres the bounds at the highest zoom that shows them whole, padding pixels inside each edge. */
  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
    return new CameraUpdate((current, width, height, density) -> {
      if (width <= 0 || height <= 0) {
        throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
      }
      double spanX = Projection.worldX(bounds.northeast) - Projection.worldX(bounds.southwest);
      if (spanX < 0) spanX += 1.0;
      double spanY = Projection.worldY(bounds.southwest) - Projection.worldY(bounds.northeast);
      double tile = 256.0 * density;
      double zoomX = Math.log(Math.max(1, width - 2 * padding) / tile / Math.max(spanX, 1e-9)) / Math.log(2);
      double zoomY = Math.log(Math.max(1, height - 2 * padding) / tile / Math.max(spanY, 1e-9)) / Math.log(2);
      float zoom = (float) Math.max(0.0, Math.min(21.0, Math.min(zoomX, zoomY)));
      return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
    });
  }
}
