/*
 * A plain stand-in for LatLngBounds of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library. Bounds that cross the antimeridian are not supported.
 */
package com.google.android.gms.maps.model;

/**
 * An immutable latitude/longitude rectangle given by its south-west and north-east corners.
 */
public final class LatLngBounds {

    /** The south-west corner. */
    public final LatLng southwest;

    /** The north-east corner. */
    public final LatLng northeast;

    /**
     * Creates the bounds from its two corners.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // The corners are not checked here, unlike the library, which throws
        // IllegalArgumentException when the southwest latitude exceeds the northeast latitude.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Tells whether the point lies inside the bounds, edges included.
     */
    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
    }

    /**
     * Returns the midpoint of the corners' latitudes and longitudes.
     */
    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0,
                (southwest.longitude + northeast.longitude) / 2.0);
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /**
     * Grows the smallest bounds that hold every included point.
     */
    public static final class Builder {

        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.POSITIVE_INFINITY;
        private double mEast = Double.NEGATIVE_INFINITY;

        /**
         * Creates a builder with no points.
         */
        public Builder() {
        }

        /**
         * Extends the bounds to hold the point.
         */
        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            mWest = Math.min(mWest, point.longitude);
            mEast = Math.max(mEast, point.longitude);
            return this;
        }

        /**
         * Returns the bounds.
         *
         * @throws IllegalStateException when no point was included
         */
        public LatLngBounds build() {
            if (mSouth > mNorth) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
