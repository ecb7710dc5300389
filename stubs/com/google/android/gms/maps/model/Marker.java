// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps.model;

import androidx.annotation.Nullable;

/** A marker on one map; changes show at the map's next drawing. */
public final class Marker {
  /** What the map does with a marker's removal. */
  public interface Owner {
    void removeMarker(Marker marker);
  }

  private final Owner mOwner;
  private LatLng mPosition;
  private @Nullable String mTitle;
  private @Nullable String mSnippet;
  private final BitmapDescriptor mIcon;
  private @Nullable Object mTag;
  private boolean mInfoWindowShown;

  public Marker(Owner owner, MarkerOptions options) {
    mOwner = owner;
    mPosition = options.getPosition();
    mTitle = options.getTitle();
    mSnippet = options.getSnippet();
    mIcon = options.getIcon();
  }

  public LatLng getPosition() {
    return mPosition;
  }

  public void setPosition(LatLng position) {
    mPosition = position;
  }

  public @Nullable String getTitle() {
    return mTitle;
  }

  public void setTitle(@Nullable String title) {
    mTitle = title;
  }

  public @Nullable String getSnippet() {
    return mSnippet;
  }

  public void setSnippet(@Nullable String snippet) {
    mSnippet = snippet;
  }

  public float getHue() {
    return mIcon.hue;
  }

  public @Nullable Object getTag() {
    return mTag;
  }

  public void setTag(@Nullable Object tag) {
    mTag = tag;
  }

  public void showInfoWindow() {
    mInfoWindowShown = true;
  }

  public boolean isInfoWindowShown() {
    return mInfoWindowShown;
  }

  public void remove() {
    mOwner.removeMarker(this);
  }
}
