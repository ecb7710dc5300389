// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level. */
public final class Projection {
  private final CameraPosition mCamera;
  private final int mWidth;
  private final int mHeight;
  private final float mDensity;

  Projection(CameraPosition camera, int width, int height, float density) {
    mCamera = camera;
    mWidth = width;
    mHeight = height;
    mDensity = density;
  }

  static double worldX(LatLng latLng) {
    return (latLng.longitude + 180.0) / 360.0;
  }

  static double worldY(LatLng latLng) {
    double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latLng.latitude)));
    return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
  }

  public Point toScreenLocation(LatLng location) {
    double world = 256.0 * mDensity * Math.pow(2.0, mCamera.zoom);
    return new Point(
        (int) Math.round((worldX(location) - worldX(mCamera.target)) * world + mWidth / 2.0),
        (int) Math.round((worldY(location) - worldY(mCamera.target)) * world + mHeight / 2.0));
  }
}
