// Stand-in for Play services location (com.google.android.gms:play-services-location, not served):
// registers geofences with the stand-in device (DeviceLocation), which fires their PendingIntents.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GeofencingClient {
    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("1004: GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION"));
        }
        // Registers synchronously, so any initial-trigger broadcasts go out before the returned
        // task is seen.
        DeviceLocation.add(context, request, pendingIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        DeviceLocation.remove(pendingIntent);
        return Tasks.forResult(null);
    }
}
