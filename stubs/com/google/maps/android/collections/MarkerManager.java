// Stand-in for android-maps-utils MarkerManager (com.google.maps.android, needs Play services maps): groups markers and routes their clicks.
package com.google.maps.android.collections;

import androidx.annotation.Nullable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Takes the map's marker clicks and hands each to the listener of the collection that holds the marker. */
public class MarkerManager implements GoogleMap.OnMarkerClickListener {
  private final GoogleMap mMap;
  private final Map<Marker, Collection> mAllMarkers = new HashMap<>();

  public MarkerManager(GoogleMap map) {
    mMap = map;
    map.setOnMarkerClickListener(this);
  }

  public Collection newCollection() {
    return new Collection();
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    Collection collection = mAllMarkers.get(marker);
    return collection != null && collection.mMarkerClickListener != null
        && collection.mMarkerClickListener.onMarkerClick(marker);
  }

  public class Collection {
    private final Set<Marker> mMarkers = new LinkedHashSet<>();
    private @Nullable GoogleMap.OnMarkerClickListener mMarkerClickListener;

    public Marker addMarker(MarkerOptions options) {
      Marker marker = mMap.addMarker(options);
      mMarkers.add(marker);
      mAllMarkers.put(marker, this);
      return marker;
    }

    public boolean remove(Marker marker) {
      if (!mMarkers.remove(marker)) return false;
      mAllMarkers.remove(marker);
      marker.remove();
      return true;
    }

    public java.util.Collection<Marker> getMarkers() {
      return mMarkers;
    }

    public void setOnMarkerClickListener(@Nullable GoogleMap.OnMarkerClickListener listener) {
      mMarkerClickListener = listener;
    }
  }
}
