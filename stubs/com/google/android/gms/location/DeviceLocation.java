// Stand-in for the device side of Play services location (no such class in the real library):
// keeps the registered geofences with their PendingIntents and the device's last location. A run
// or a test moves the device with DeviceLocation.set(lat, lng); each geofence whose inside/outside
// state changes and that asked for that transition fires its PendingIntent with an intent that
// GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceLocation {
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_REQUEST_IDS = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_ERROR_CODE = "gms.error_code";

    private static final class Registration {
        final Context context;
        final Geofence geofence;
        final PendingIntent pendingIntent;
        boolean inside;

        Registration(Context context, Geofence geofence, PendingIntent pendingIntent, boolean inside) {
            this.context = context;
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.inside = inside;
        }
    }

    /** One broadcast: the geofences of one PendingIntent that made one transition. */
    private static final class Firing {
        final Registration registration;
        final int transition;
        final ArrayList<String> requestIds = new ArrayList<>();

        Firing(Registration registration, int transition) {
            this.registration = registration;
            this.transition = transition;
        }
    }

    private static final List<Registration> registrations = new ArrayList<>();
    private static Location location;

    private DeviceLocation() {
    }

    /** Moves the device and fires the geofence transitions this causes. */
    public static void set(double latitude, double longitude) {
        Location next = new Location("fused");
        next.setLatitude(latitude);
        next.setLongitude(longitude);
        next.setTime(System.currentTimeMillis());
        List<Firing> firings = new ArrayList<>();
        synchronized (DeviceLocation.class) {
            location = next;
            for (Registration r : registrations) {
                boolean inside = isInside(r.geofence, next);
                if (inside == r.inside) continue;
                r.inside = inside;
                collect(firings, r, inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
            }
        }
        // Broadcasts go out after the lock is released and before set returns, whereas the real
        // service delivers transitions asynchronously some time after the fix.
        fire(firings);
    }

    public static synchronized Location last() {
        return location;
    }

    /** The geofences registered now. */
    public static synchronized List<Geofence> geofences() {
        List<Geofence> list = new ArrayList<>();
        for (Registration r : registrations) list.add(r.geofence);
        return list;
    }

    /** Forgets every geofence and the location (a fresh device). */
    public static synchronized void reset() {
        registrations.clear();
        location = null;
    }

    static void add(Context context, GeofencingRequest request, PendingIntent pendingIntent) {
        List<Firing> firings = new ArrayList<>();
        synchronized (DeviceLocation.class) {
            for (Geofence geofence : request.getGeofences()) {
                // A geofence with the same request id replaces the one registered before.
                for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                    if (it.next().geofence.getRequestId().equals(geofence.getRequestId())) it.remove();
                }
                boolean inside = location != null && isInside(geofence, location);
                Registration r = new Registration(context, geofence, pendingIntent, inside);
                registrations.add(r);
                if (location == null) continue;
                // Only the ENTER and EXIT initial triggers are tested, so INITIAL_TRIGGER_DWELL
                // never causes a broadcast here, unlike the real service.
                int initial = inside ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
                if ((request.getInitialTrigger() & initial) != 0) {
                    collect(firings, r, inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
                }
            }
        }
        fire(firings);
    }

    static synchronized void remove(PendingIntent pendingIntent) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().pendingIntent.equals(pendingIntent)) it.remove();
        }
    }

    static synchronized Geofence geofence(String requestId) {
        for (Registration r : registrations) {
            if (r.geofence.getRequestId().equals(requestId)) return r.geofence;
        }
        return new Geofence.Builder().setRequestId(requestId)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
    }

    private static boolean isInside(Geofence geofence, Location at) {
        float[] distance = new float[1];
        Location.distanceBetween(at.getLatitude(), at.getLongitude(),
                geofence.getLatitude(), geofence.getLongitude(), distance);
        return distance[0] <= geofence.getRadius();
    }

    private static void collect(List<Firing> firings, Registration r, int transition) {
        if ((r.geofence.getTransitionTypes() & transition) == 0) return;
        for (Firing f : firings) {
            if (f.transition == transition && f.registration.pendingIntent.equals(r.pendingIntent)) {
                f.requestIds.add(r.geofence.getRequestId());
                return;
            }
        }
        Firing f = new Firing(r, transition);
        f.requestIds.add(r.geofence.getRequestId());
        firings.add(f);
    }

    private static void fire(List<Firing> firings) {
        for (Firing f : firings) {
            Intent fillIn = new Intent()
                    .putExtra(EXTRA_TRANSITION, f.transition)
                    .putStringArrayListExtra(EXTRA_REQUEST_IDS, f.requestIds);
            try {
                f.registration.pendingIntent.send(f.registration.context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                remove(f.registration.pendingIntent);
            }
        }
    }
}
