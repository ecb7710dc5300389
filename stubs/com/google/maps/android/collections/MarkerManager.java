// Stand-in for android-maps-utils MarkerManager (com.google.maps.android, needs Play services maps): groups markers and takes their clicks.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.LinkedHashSet;
import java.util.Set;

/** Takes the map's marker clicks; a subclass handles them. */
public class MarkerManager implements GoogleMap.OnMarkerClickListener {
  private final GoogleMap mMap;

  public MarkerManager(GoogleMap map) {
    mMap = map;
    map.setOnMarkerClickListener(this);
  }

  public Collection newCollection() {
    return new Collection();
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    return false;
  }

  public class Collection {
    private final Set<Marker> mMarkers = new LinkedHashSet<>();

    public Marker addMarker(MarkerOptions options) {
      Marker marker = mMap.addMarker(options);
      mMarkers.add(marker);
      return marker;
    }

    public boolean remove(Marker marker) {
      if (!mMarkers.remove(marker)) return false;
      marker.remove();
      return true;
    }
  }
}
