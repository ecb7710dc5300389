// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
  public static BitmapDescriptor defaultMarker(float hue) {
    return new BitmapDescriptor(hue);
  }
}
