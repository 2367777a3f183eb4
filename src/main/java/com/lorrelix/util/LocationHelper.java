/*
 * Gives one shared instance that reads the device's last known location from the system.
 */
package com.lorrelix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorrelix.baseapp.BaseApp;

import java.util.Locale;

public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /** The device's last known position as "latitude, longitude", or null while it knows none (callers hold the permission). */
    @SuppressLint("MissingPermission")
    public String getLocationText() {
        LocationManager manager = (LocationManager) BaseApp.instance.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are checked, in the order the manager lists them. The first one
        // with a fix wins.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                // Locale.US keeps the dot as decimal separator, so 41.0082 and 28.9784 become
                // "41.00820, 28.97840".
                return String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
            }
        }
        return null;
    }
}
