// Stand-in for Play services location (com.google.android.gms:play-services-location, not served):
// the last location of the stand-in device (DeviceLocation), null until a run sets one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(DeviceLocation.last());
    }
}
