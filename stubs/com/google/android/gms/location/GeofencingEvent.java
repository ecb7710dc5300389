// Stand-in for Play services location (com.google.android.gms:play-services-location, not served):
// reads the triggering geofences that the stand-in device (DeviceLocation) put into the fired
// intent.
package com.google.android.gms.location;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private final int errorCode;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, List<Geofence> geofences) {
        this.errorCode = errorCode;
        this.triggeringGeofences = geofences;
    }

    /** Null when the intent is not a geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(DeviceLocation.EXTRA_TRANSITION)) return null;
        ArrayList<String> ids = intent.getStringArrayListExtra(DeviceLocation.EXTRA_REQUEST_IDS);
        List<Geofence> geofences = null;
        if (ids != null) {
            geofences = new ArrayList<>();
            for (String id : ids) geofences.add(DeviceLocation.geofence(id));
        }
        return new GeofencingEvent(
                intent.getIntExtra(DeviceLocation.EXTRA_ERROR_CODE, -1),
                geofences);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
