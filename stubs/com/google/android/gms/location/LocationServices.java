// Stand-in for Play services location (com.google.android.gms:play-services-location, not served):
// the entry point handing out clients of the stand-in device (DeviceLocation).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
