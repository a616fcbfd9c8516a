/*
 * A plain stand-in for VisibleRegion of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library. Only the bounds are kept, since the stand-in map is never tilted.
 */
package com.google.android.gms.maps.model;

/**
 * The part of the world that the map shows.
 */
public final class VisibleRegion {

    /** The shown area, read directly by android-maps-utils. */
    public final LatLngBounds latLngBounds;

    /**
     * Creates a region from its bounds.
     */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
