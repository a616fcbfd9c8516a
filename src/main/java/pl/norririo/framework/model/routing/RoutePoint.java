/*
 * Latitude/longitude point with an optional type, plus the geometry used by routing: great-circle
 * distance in meters, and a flat projection of a point onto a stretch that treats degrees as
 * planar coordinates.
 */
package pl.norririo.framework.model.routing;

import org.osmdroid.util.GeoPoint;

public class RoutePoint {

    public final static double EARTH_RADIUS_IN_METERS = 6372797.560856;
    /**
     * Equals π/180 and converts degrees to radians.
     */
    public final static double DEG_TO_RAD = 0.017453292519943295769236907684886;

    private int id;
    private double longitude;
    private double latitude;
    private RoutePointType type;


    RoutePoint() {
    }

    RoutePoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public RoutePointType getType() {
        return type;
    }

    public void setType(RoutePointType type) {
        this.type = type;
    }

    public static RoutePoint routePointWithLatitudeAndLongitude(double latitude, double longitude) {
        return new RoutePoint(latitude, longitude);
    }

    public static RoutePoint routePointWithLocation(GeoPoint location) {
        // GeoPoint's E6 integers are micro-degrees, so dividing by 1e6 gives degrees.
        return new RoutePoint(location.getLatitudeE6() / 1e6, location.getLongitudeE6() / 1e6);
    }

    public GeoPoint location() {
        return coordinate();
    }

    public GeoPoint coordinate() {
        return new GeoPoint(latitude, longitude);
    }

    /**
     * t is the fraction along v→w where the perpendicular lands. Below 0 or above 1, the nearer
     * end itself is returned rather than a new point, and a zero-length stretch returns v.
     * Example: this at lat 1, lon 1, v at 0,0 and w at lat 0, lon 2 give l2 = 4 and t = (1·2 +
     * 1·0)/4 = 0.5, so the result is lat 0, lon 1.
     */
    public RoutePoint closestPointBetween(RoutePoint v, RoutePoint w) {
        double l2 = this.squaredDistanceTo(v, w);

        if (l2 == 0)
            return v;

        double t = ((this.longitude - v.longitude) * (w.longitude - v.longitude) + (this.latitude - v.latitude) * (w.latitude - v.latitude)) / l2;

        if (t < 0)
            return v;

        if (t > 1)
            return w;

        double latitude = v.latitude + t * (w.latitude - v.latitude);
        double longitude = v.longitude + t * (w.longitude - v.longitude);

        return RoutePoint.routePointWithLatitudeAndLongitude(latitude, longitude);
    }

    public double distanceToSegmentBetween(RoutePoint v, RoutePoint w) {
        RoutePoint a = closestPointBetween(v, w);
        return distanceToPoint(a);
    }

    // Haversine great-circle distance in meters
    public double distanceToPoint(RoutePoint point) {
        final double latitudeArc = (latitude - point.latitude) * DEG_TO_RAD;
        final double longitudeArc = (longitude - point.longitude) * DEG_TO_RAD;

        double latitudeH = Math.sin(0.5 * latitudeArc);
        latitudeH *= latitudeH;
        double longitudeH = Math.sin(0.5 * longitudeArc);
        longitudeH *= longitudeH;

        final double c = 2.0 * Math.asin(Math.sqrt(Math.cos(latitude * DEG_TO_RAD) * Math.cos(point.latitude * DEG_TO_RAD) * longitudeH + latitudeH));

        return EARTH_RADIUS_IN_METERS * c;
    }

    /**
     * atan2 of this minus point lies in (−π, π]. Adding π turns it into the direction from this
     * toward point, and the factor converts radians to degrees, so results fall in (0, 360],
     * counterclockwise from east on the degree grid.
     */
    public double angleToPoint(RoutePoint point) {
        final double deltaX = this.longitude - point.longitude;
        final double deltaY = this.latitude - point.latitude;

        return ((Math.atan2(deltaY, deltaX) + Math.PI) * 57.295780181884766);
    }

    /**
     * Squared planar length of v–w in degrees; this point plays no part.
     */
    private double squaredDistanceTo(RoutePoint v, RoutePoint w) {
        return (v.longitude - w.longitude) * (v.longitude - w.longitude) + (v.latitude - w.latitude) * (v.latitude - w.latitude);
    }

}
