// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, worked out against the map's current camera and size when applied. */
public final class CameraUpdate {
  interface Move {
    CameraPosition apply(CameraPosition current, int width, int height, float density);
  }

  final Move mMove;

  CameraUpdate(Move move) {
    mMove = move;
  }
}
