/*
 * Callback contract for new and last-known locations, GPS status changes and provider status
 * changes.
 */
package gps;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface GpsListener {
    void onLocation(Location location);
    void onGpsStatus(GpsStatus status);
    void onLastLocation(Location lastLocation);
    void onProviderStatus(String provider, int status, Bundle extras);

}
