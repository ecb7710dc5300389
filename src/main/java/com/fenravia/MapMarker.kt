/*
 * Holds one map marker's optional title and description together with its position.
 */
package com.fenravia

import com.google.android.gms.maps.model.LatLng

data class MapMarker(val title: String?, val description: String?, val coordinate: LatLng)
