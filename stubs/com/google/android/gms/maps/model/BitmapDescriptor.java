// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps.model;

/** A marker image; here, the hue of a default marker. */
public final class BitmapDescriptor {
  final float hue;

  BitmapDescriptor(float hue) {
    this.hue = hue;
  }
}
