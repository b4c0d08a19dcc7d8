// Stand-in for the SimpleLocation library (im.delight.android.location, not served). Here it reads
// the device's LocationManager directly: whether GPS or network location is on, and the newest
// last known position of those enabled providers (0, 0 when there is none or no permission).
package im.delight.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

public class SimpleLocation {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private Location position;

    public SimpleLocation(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean hasLocationEnabled() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public double getLatitude() {
        Location location = getPosition();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getPosition();
        return location == null ? 0 : location.getLongitude();
    }

    private Location getPosition() {
        // The first position found is kept for good, while the library replaces it with each fix
        // after beginUpdates().
        if (position == null) {
            for (String provider : PROVIDERS) {
                try {
                    if (!locationManager.isProviderEnabled(provider)) {
                        continue;
                    }
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (position == null || last.getTime() > position.getTime())) {
                        position = last;
                    }
                } catch (SecurityException e) {
                    // No location permission: no position.
                }
            }
        }
        return position;
    }
}
