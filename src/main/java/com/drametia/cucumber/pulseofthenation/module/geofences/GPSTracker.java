/*
 * Takes a one-off location snapshot. The constructor calls getLocation, which checks runtime
 * permissions and provider state, picks a last known fix and copies it into the public fields.
 * Nothing registers for updates, so calling getLocation again is the only way to refresh those
 * fields.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * The device's last known location from the GPS or network provider, whichever the app may use
 * and has a fix from; GPS is preferred.
 */
public class GPSTracker {

    public Location location;
    public double latitude;
    public double longitude;
    public boolean canGetLocation;

    private final Context context;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // GPS needs fine permission, while network accepts either fine or coarse. A provider
        // counts only if it is also switched on.
        boolean gps = fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = (fine || coarse) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gps || network;

        Location found = null;
        if (gps) {
            found = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Falls back to network when GPS is unusable or has no cached fix. For example, gps is
        // true but getLastKnownLocation returns null.
        if (found == null && network) {
            found = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no fix, the earlier location and coordinates stay as they were. The method then
        // returns the previous value, or null on the first call, even though canGetLocation may be
        // true.
        if (found != null) {
            location = found;
            latitude = found.getLatitude();
            longitude = found.getLongitude();
        }
        return location;
    }
}
