/*
 * A plain stand-in for LatLng of Google Play services maps (com.google.android.gms.maps.model),
 * written for this project because no package registry serves that library. It keeps only the
 * members the project and android-maps-utils 0.4 use.
 */
package com.google.android.gms.maps.model;

/**
 * An immutable point in degrees. The latitude is clamped to [-90, 90] and the longitude is wrapped
 * into [-180, 180).
 */
public final class LatLng {

    /** Latitude in degrees, read directly by android-maps-utils. */
    public final double latitude;

    /** Longitude in degrees, read directly by android-maps-utils. */
    public final double longitude;

    /**
     * Creates a point; see the class comment for how out-of-range values are treated.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
