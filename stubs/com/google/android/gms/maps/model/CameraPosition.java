// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
  public final LatLng target;
  public final float zoom;
  public final float tilt;
  public final float bearing;

  /**
   * Unlike Google Maps, this stub rejects neither a null target nor a tilt outside 0 to 90.
   */
  public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
    this.target = target;
    this.zoom = zoom;
    this.tilt = tilt;
    this.bearing = bearing;
  }

  public static final class Builder {
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom;
    private float mTilt;

    public Builder target(LatLng location) {
      mTarget = location;
      return this;
    }

    public Builder zoom(float zoom) {
      mZoom = zoom;
      return this;
    }

    public Builder tilt(float tilt) {
      mTilt = tilt;
      return this;
    }

    public CameraPosition build() {
      return new CameraPosition(mTarget, mZoom, mTilt, 0f);
    }
  }
}
