// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps.model;

import androidx.annotation.Nullable;

public final class MarkerOptions {
  private @Nullable LatLng mPosition;
  private @Nullable String mTitle;
  private @Nullable String mSnippet;
  private BitmapDescriptor mIcon = BitmapDescriptorFactory.defaultMarker(0f);

  /**
   * A null position is stored here, while Google Maps rejects it at once with
   * IllegalArgumentException.
   */
  public MarkerOptions position(LatLng latLng) {
    mPosition = latLng;
    return this;
  }

  public MarkerOptions title(@Nullable String title) {
    mTitle = title;
    return this;
  }

  public MarkerOptions snippet(@Nullable String snippet) {
    mSnippet = snippet;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    mIcon = icon;
    return this;
  }

  public @Nullable LatLng getPosition() {
    return mPosition;
  }

  public @Nullable String getTitle() {
    return mTitle;
  }

  public @Nullable String getSnippet() {
    return mSnippet;
  }

  public BitmapDescriptor getIcon() {
    return mIcon;
  }
}
