/*
 * Returns the newer of the last fixes cached by the GPS and network providers, or null when
 * neither has one.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class Gps {

    public static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Location location_gps = null;
        Location location_net = null;
        // Exceptions are swallowed, for example when a permission or provider is missing. That
        // provider then just counts as having no fix.
        try {
            location_gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        try {
            location_net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {

        }

        long GPSLocationTime = 0;
        if (null != location_gps) {
            GPSLocationTime = location_gps.getTime();
        }

        long NetLocationTime = 0;

        if (null != location_net) {
            NetLocationTime = location_net.getTime();
        }

        // A missing fix has time 0, so GPS wins only when it is strictly newer. Equal times pick
        // the network fix. A GPS fix beats a missing network fix.
        if (0 < GPSLocationTime - NetLocationTime) {
            return location_gps;
        } else {
            return location_net;
        }
    }
}
