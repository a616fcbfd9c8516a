/*
 * Runs as an Android started service that registers one listener for GPS and network location
 * updates and for GPS status events. It keeps the newest fix and a "fixed" flag in static fields,
 * so other code reads them without binding. The static helpers work without the service: they ask
 * LocationManager for the last known GPS and network fixes and keep the newer one. Some helpers
 * then fall back to a preset 0,0 location, and one prefers an externally set alternative location.
 * Distance helpers measure in meters and format through StringUtils, and direction helpers open a
 * maps URL in a viewing activity. getLastLocation and isFixed report nothing until onCreate has
 * registered the listener and a fix has arrived.
 */
package pl.norririo.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import org.osmdroid.util.GeoPoint;

import pl.norririo.framework.util.StringUtils;

public class GpsService extends Service {

    private static final String TAG = GpsService.class.getName();

    /**
     * minTime and minDistance are passed to requestLocationUpdates only in onCreate, which resets
     * both to 0, so calling the setters later does not change the running registration.
     */
    private static int minTime;   //0
    private static int minDistance;  //0
    private static int accuracy;
    /**
     * Set to true on the first GPS fix, and recomputed on each satellite status event as "last fix
     * arrived less than 3000 ms ago".
     */
    private static boolean fixed;

    public static final String GPSSERVICE = "GPS_SERVICE";
    private static Location lastLocation;
    /**
     * Instance field holding the elapsedRealtime of the last fix, while the fix itself is static.
     */
    private long lastLocationTime;

    public static Location DEFAULT_LOCATION;
    public static Location MY_LOCATION;
    /**
     * Threshold in meters used by isInRange.
     */
    public final static float RANGE = 300;
    /**
     * When non-null, returned ahead of any LocationManager fix by
     * getLastKnowLocationWithoutDefaultWithAlternativeAsPriority.
     */
    public static Location mAlternativeSourceLocation;

    public static boolean isFixed() {
        return fixed;
    }

    public static int getMinTime() {
        return minTime;
    }

    public static void setMinTime(int _minTime) {
        minTime = _minTime;
    }

    public static int getMinDistance() {
        return minDistance;
    }

    public static void setMinDistance(int _minDistance) {
        minDistance = _minDistance;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Needs lastLocation to be non-null, which means a running service that has received a fix.
     * distanceBetween writes meters into distance[0]. Example: 250 m gives true, and exactly 300 m
     * gives false.
     */
    public static boolean isInRange(double latitude, double longitude) {
        Location myLocation = GpsService.getLastLocation();
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, myLocation.getLatitude(), myLocation.getLongitude(), distance);
        return distance[0] < RANGE;
    }

    static {
        //ustawienie default location na 0,0
        DEFAULT_LOCATION = new Location("default_location");
        // Fallback for getLastKnowLocation and fixed origin for getDistanceToLocationFromCenter.
        DEFAULT_LOCATION.setLatitude(0.0);
        DEFAULT_LOCATION.setLongitude(0.0);
    }

    private LocationManager lm;
    private GpsLocationListener ll;

    public GpsService() {
    }

    @Override
    public IBinder onBind(Intent in) {
        // Binding is not supported, so clients reach the data through the static accessors.
        return null;
    }

    @Override
    public void onCreate() {
        // The statics are reset on every creation, including a sticky restart.
        minTime = 0;
        minDistance = 0;
        accuracy = 20;

        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        ll = new GpsLocationListener();

        // With 0 ms and 0 m, every update is delivered. Both providers share one listener, so
        // lastLocation holds whichever provider reported last, not necessarily the more accurate
        // one.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, ll);
        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, ll);
        // This registration is what drives onGpsStatusChanged and the fixed flag.
        lm.addGpsStatusListener(ll);
    }

    @Override
    public int onStartCommand(Intent ii, int flags, int startId) {
        // START_STICKY makes the system recreate a killed service, which reruns onCreate and
        // re-registers the listener.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // One call removes both provider registrations because they share the listener.
        lm.removeUpdates(ll);
        lm.removeGpsStatusListener(ll);
        super.onDestroy();
    }

    /**
     * Inner, non-static class, so it can write the outer instance's lastLocationTime.
     */
    public class GpsLocationListener implements LocationListener, GpsStatus.Listener {
        @Override
        public void onLocationChanged(Location location) {
            // Sprawdzamy, czy udało się cokolwiek uzyskać
            if (location != null) {
                double lat = location.getLatitude();
                double location_longitude = location.getLongitude();
                double location_altitude = location.getAltitude();
                // elapsedRealtime is monotonic, so the 3000 ms check in onGpsStatusChanged is
                // unaffected by wall-clock changes.
                lastLocationTime = SystemClock.elapsedRealtime();
                lastLocation = location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onGpsStatusChanged(int event) {

            // Other events, such as started or stopped, leave fixed unchanged.
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    fixed = true;
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // Example: last fix at 10000 ms and status at 12500 gives 2500 < 3000, so
                    // fixed is true; a status at 13500 makes it false. Before any fix, fixed keeps
                    // its value.
                    if (lastLocation != null)
                        fixed = SystemClock.elapsedRealtime() - lastLocationTime < 3000;

                    if (fixed) {

                    }
                    break;
            }
        }

    }

    /**
     * @param context
     * @return <bold>NULL</bold>, jeśli nie ma lokacji
     */
    @Nullable
    public static Location getLastKnowLocationWithoutDefault(Context context) {
        // Stays null if an exception is thrown before the choice below, for example when location
        // permission is denied, since the catch is empty.
        Location l = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location locationNet = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // A missing fix counts as time 0, so any existing fix beats it.
            long GPSLocationTime = 0;
            if (null != locationGPS) {
                GPSLocationTime = locationGPS.getTime();
            }

            long NetLocationTime = 0;
            if (null != locationNet) {
                NetLocationTime = locationNet.getTime();
            }

            // GPS wins only when strictly newer. Example: GPS 1000 and net 900 picks GPS; equal
            // times pick network; with no fixes at all the result is the null network fix.
            if (0 < GPSLocationTime - NetLocationTime) {
                l = locationGPS;
            } else {
                l = locationNet;
            }
        } catch (Exception e) {
        }

        //zwracanie nulla w wypadku braku GPS
        return l;
    }

    @Nullable
    public static Location getLastKnowLocationWithoutDefaultWithAlternativeAsPriority(Context context) {
        // The alternative location always wins when set, even if older than the device fixes.
        return mAlternativeSourceLocation != null ? mAlternativeSourceLocation : getLastKnowLocationWithoutDefault(context);
    }

    @Deprecated
    public static Location getLastKnowLocation(Context context) {
        // Makes the same newest-fix choice as getLastKnowLocationWithoutDefault, but never returns
        // null: an exception or no fix yields the shared DEFAULT_LOCATION instance at 0,0.
        Location l;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            Location locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location locationNet = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            long GPSLocationTime = 0;
            if (null != locationGPS) {
                GPSLocationTime = locationGPS.getTime();
            }

            long NetLocationTime = 0;
            if (null != locationNet) {
                NetLocationTime = locationNet.getTime();
            }

            if (0 < GPSLocationTime - NetLocationTime) {
                l = locationGPS;
            } else {
                l = locationNet;
            }

        } catch (Exception e) {
            Log.i(TAG, "DEFAULT_LOCATION E");
            l = DEFAULT_LOCATION;
            return l;
        }

        if (null != l) {
            Log.i(TAG, "CURRENT_LOCATION");

        } else {
            Log.i(TAG, "DEFAULT_LOCATION");
            l = DEFAULT_LOCATION;
        }
        return l;
    }

    public static int getDistanceToLocation(Context context, double latitude, double longitude) {

        // With no fix, the distance is measured from 0,0. The int cast truncates meters, for
        // example 152.9 becomes 152.
        Location me = getLastKnowLocation(context);
        Location poi = new Location("object_location");
        poi.setLatitude(latitude);
        poi.setLongitude(longitude);
        return (int) poi.distanceTo(me);
    }

    /**
     * Same measurement from a caller-supplied origin, with no LocationManager lookup.
     */
    public static int getDistanceToLocation(Location me, double latitude, double longitude) {
        Location poi = new Location("object_location");
        poi.setLatitude(latitude);
        poi.setLongitude(longitude);
        return (int) poi.distanceTo(me);
    }

    @Deprecated
    public static int getDistanceToLocationFromCenter(Context context, double latitude, double longitude) {

        // Always measures from 0,0, and context is not used.
        Location me = DEFAULT_LOCATION;
        Location poi = new Location("object_location");
        poi.setLatitude(latitude);
        poi.setLongitude(longitude);
        return (int) poi.distanceTo(me);
    }

    @Deprecated
    public static String getDistanceStringToLocationFromCenter(Context context, double latitude, double longitude) {
        int distance = getDistanceToLocationFromCenter(context, latitude, longitude);
        return StringUtils.prepareDistanceString(distance);
    }

    public static String getDistanceStringBetweenLocations(Location poiA, Location poiB) {
        // Passes the float distance without truncating it to int.
        return StringUtils.prepareDistanceString(poiA.distanceTo(poiB));
    }

    public static String getDistanceStringToLocation(Context context, double latitude, double longitude) {
        int distance = getDistanceToLocation(context, latitude, longitude);
        return StringUtils.prepareDistanceString(distance);
    }

    /**
     * Boolean if GPS is enabled
     *
     * @param context
     * @return boolean
     */
    public static boolean isGpsEnabled(Context context) {

        // The cast sits outside the try, but any exception from the provider check yields false.
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        try {
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        return enabled;
    }

    public static void getDirections(Context context, Location poi) {

        // With no fix available, saddr is omitted and the maps app picks the start.
        Location currentPosition = GpsService.getLastKnowLocationWithoutDefault(context);

        String Url = "http://maps.google.com/maps";
        // Coordinates come from double-to-string concatenation, for example "52.1,21.0".
        String poiAsString = poi.getLatitude() + "," + poi.getLongitude();
        Url += "?daddr=" + poiAsString;
        if (null != currentPosition) {
            String currentPositionAsString = currentPosition.getLatitude() + "," + currentPosition.getLongitude();
            Url += "&saddr=" + currentPositionAsString;
        }
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Url));
        context.startActivity(i);
    }

    public static void getDirections(Context context, Location poiA, Location poiB) {

        // poiA is the start (saddr) and poiB the destination (daddr).
        Location currentPosition = poiA;

        String Url = "http://maps.google.com/maps";
        String poiAsString = poiB.getLatitude() + "," + poiB.getLongitude();
        Url += "?daddr=" + poiAsString;

        String currentPositionAsString = currentPosition.getLatitude() + "," + currentPosition.getLongitude();
        Url += "&saddr=" + currentPositionAsString;

        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Url));
        context.startActivity(i);
    }

    /**
     * Returns atan2(dLon, dLat) in radians, from -π to π, treating degrees as planar with no
     * latitude scaling. Example: src due east of dest (dLon > 0, dLat 0) gives π/2.
     */
    public static double getAngle(GeoPoint src, GeoPoint dest) {
        double dL = src.getLongitude() - dest.getLongitude();
        double dB = src.getLatitude() - dest.getLatitude();
        return Math.atan2(dL, dB);
    }
}
